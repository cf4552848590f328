/*
 * Keeps one ActorPool for each actor type passed to the constructor and finds it by indexing an
 * array with the type's ordinal. Pools start empty. They are filled one at a time by
 * prepareNextActorPool, all at once by prepareAllActorPools, or on first demand by the pool
 * itself. Lookups for types with no pool return null.
 */
package com.pridavo.actors;

public class ActorRepository {
    /**
     * Sized to the highest ordinal plus one, so it can have gaps. For example, types with ordinals
     * 0 and 3 give length 4, and slots 1 and 2 stay null.
     */
    private ActorPool actor_pools[];
    private int num_pools = 0;
    private int num_pools_prepared = 0;
    // index in actor_pools where the search for the next unprepared pool starts
    private int next_pool_idx = 0;

    public ActorRepository(ActorFactoryBase factory,
            ActorBase.TypeBase[] used_actor_types) {
        int max_idx = 0;
        for (int i = 0; i < used_actor_types.length; ++i)
            max_idx = Math.max(max_idx, used_actor_types[i].ordinal() + 1);

        num_pools = used_actor_types.length;
        actor_pools = new ActorPool[max_idx];
        for (int i = 0; i < used_actor_types.length; ++i) {
            ActorBase.TypeBase type = used_actor_types[i];
            actor_pools[type.ordinal()] = new ActorPool(type, factory);
        }
    }

    public int getNumActorPools() {
        return num_pools;
    }

    /**
     * Scans forward from next_pool_idx, fills the first pool it finds, and moves next_pool_idx
     * past that pool, so each pool is prepared at most once here. It returns false once num_pools
     * pools are done or no pool is left. The pool uses its initial count unless getFreeActor has
     * already grown it.
     */
    public boolean prepareNextActorPool() {
        if (num_pools_prepared < num_pools) {
            for (int i = next_pool_idx; i < actor_pools.length; ++i) {
                ActorPool pool = actor_pools[i];
                if (pool != null) {
                    pool.createMoreActors();
                    ++num_pools_prepared;
                    next_pool_idx = i + 1;
                    return true;
                }
            }
        }

        return false;
    }

    public void prepareAllActorPools() {
        while (prepareNextActorPool());
    }

    /**
     * Null actors, and actors whose type has no pool, are dropped instead of being stored.
     */
    public void addFreeActor(ActorBase actor) {
        if (actor == null)
            return;

        ActorPool pool = getPool(actor.getType().ordinal());
        if (pool == null)
            return;

        pool.addFreeActor(actor);
    }

    public ActorBase getFreeActor(ActorBase.TypeBase type) {
        ActorPool pool = getPool(type.ordinal());
        if (pool == null)
            return null;

        return pool.getFreeActor();
    }

    public ActorBase getFreeActor(int type_idx) {
        ActorPool pool = getPool(type_idx);
        if (pool == null)
            return null;

        return pool.getFreeActor();
    }

    /**
     * Indices past the array give null. The index must not be negative.
     */
    private ActorPool getPool(int type_idx) {
        if (type_idx >= actor_pools.length)
            return null;

        return actor_pools[type_idx];
    }

    public boolean isTypeUsed(ActorBase.TypeBase type) {
        return getPool(type.ordinal()) != null;
    }
}
