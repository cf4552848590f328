/*
 * Hands out reusable actors of one type from a last-in, first-out stack and refills the stack from
 * the factory when it runs dry. The first refill asks for the factory's initial count and every
 * later refill asks for its additional count.
 */
package com.pridavo.actors;

import com.badlogic.gdx.utils.Array;

public class ActorPool {
    private ActorBase.TypeBase type;
    private ActorFactoryBase factory;
    private Array<ActorBase> free_actors = new Array<ActorBase>();
    private boolean empty = true;

    public ActorPool(ActorBase.TypeBase type, ActorFactoryBase factory) {
        this.type = type;
        this.factory = factory;
    }

    public void addFreeActor(ActorBase actor) {
        free_actors.add(actor);
    }

    public ActorBase getFreeActor() {
        if (free_actors.size == 0)
            createMoreActors();

        // The actor returned is always the one added most recently.
        return free_actors.pop();
    }

    public void createMoreActors() {
        int increment = empty ? factory.getInitialActorCount(type) :
            factory.getAdditionalActorCount(type);
        // The flag is cleared before anything is created, so only the first refill uses the
        // initial count.
        empty = false;

        for (int i = 0; i < increment; i++)
            free_actors.add(factory.create(type));
    }
}
