package com.pridavo.actors;

import com.pridavo.game.AssetRepository;

/**
 * Subclasses build actors per type; pool sizes can be overridden per type.
 */
public abstract class ActorFactoryBase {
    protected static final short DEFAULT_INITIAL_ACTOR_COUNT = 16;
    protected static final short DEFAULT_ADDITIONAL_ACTOR_COUNT = 8;

    protected AssetRepository repository;

    public ActorFactoryBase(AssetRepository repository) {
        this.repository = repository;
    }

    // creates a new actor of the given type
    public abstract ActorBase create(ActorBase.TypeBase type);

    // define how many actors should be added to the pool
    public int getInitialActorCount(ActorBase.TypeBase type) {
        return DEFAULT_INITIAL_ACTOR_COUNT;
    }

    public int getAdditionalActorCount(ActorBase.TypeBase type) {
        return DEFAULT_ADDITIONAL_ACTOR_COUNT;
    }
}
