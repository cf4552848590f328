/*
 * Exercises the actor repository through an anonymous factory that counts each actor it creates.
 * Pools exist only for the types handed to the repository, in that order. prepareNextActorPool
 * fills one pool per call and returns false once none are left. getFreeActor hands out a pooled
 * actor and grows an empty pool, and addFreeActor takes one back to be handed out again.
 */
package com.pridavo.actors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ActorRepositoryTest {

    enum Kind implements ActorBase.TypeBase { CAR, UNUSED, TREE }

    record Actor(Kind type) implements ActorBase {
        @Override public TypeBase getType() { return type; }
    }

    @Test
    void poolsArePreparedOneByOneAndHandOutRecycledOrNewActors() {
        // A one-element array, because the anonymous factory cannot assign a captured local but
        // can bump an array slot.
        int[] created = {0};
        // Trees start with 2 actors and grow by 1; every other type falls back to the base class
        // counts.
        ActorFactoryBase factory = new ActorFactoryBase(null) {
            @Override public ActorBase create(ActorBase.TypeBase type) {
                created[0]++;
                return new Actor((Kind) type);
            }
            @Override public int getInitialActorCount(ActorBase.TypeBase type) {
                return type == Kind.TREE ? 2 : super.getInitialActorCount(type);
            }
            @Override public int getAdditionalActorCount(ActorBase.TypeBase type) {
                return type == Kind.TREE ? 1 : super.getAdditionalActorCount(type);
            }
        };
        ActorRepository repository = new ActorRepository(factory, new ActorBase.TypeBase[] {Kind.CAR, Kind.TREE});
        assertEquals(2, repository.getNumActorPools());
        assertTrue(repository.isTypeUsed(Kind.TREE));
        assertFalse(repository.isTypeUsed(Kind.UNUSED));
        assertNull(repository.getFreeActor(Kind.UNUSED));
        // An int is looked up by the type's ordinal. Below, 2 gives a tree even though TREE is the
        // second pool, while 7 matches no type and gives null.
        assertNull(repository.getFreeActor(7));

        // The first call fills CAR with the base initial count, 16 as the counter shows. The
        // second fills TREE with 2, reaching 18, and the third finds no pool left.
        assertTrue(repository.prepareNextActorPool());
        assertEquals(16, created[0]);
        assertTrue(repository.prepareNextActorPool());
        assertEquals(18, created[0]);
        assertFalse(repository.prepareNextActorPool());

        ActorBase first = repository.getFreeActor(Kind.TREE), second = repository.getFreeActor(2);
        assertNotSame(first, second);
        assertEquals(Kind.TREE, second.getType());
        assertEquals(18, created[0]);
        // an empty pool grows by the additional count
        repository.getFreeActor(Kind.TREE);
        assertEquals(19, created[0]);
        repository.addFreeActor(first);
        assertSame(first, repository.getFreeActor(Kind.TREE));
        // Neither a null nor an actor whose type has no pool may throw here.
        repository.addFreeActor(null);
        repository.addFreeActor(new Actor(Kind.UNUSED));

        // a pool that was never prepared fills up with the initial count first
        ActorRepository lazy = new ActorRepository(factory, new ActorBase.TypeBase[] {Kind.CAR});
        // The first request on an unprepared CAR pool creates its 16 actors, taking the counter
        // from 19 to 35. prepareAllActorPools then creates 8 more, for 43.
        assertEquals(Kind.CAR, lazy.getFreeActor(Kind.CAR).getType());
        assertEquals(35, created[0]);
        lazy.prepareAllActorPools();
        assertEquals(43, created[0]);
    }
}
