package com.pridavo.actors;

public interface ActorBase {
    // type is convertable to int index
    public interface TypeBase {
        public int ordinal();
    }

    /**
     * The ordinal of the returned type picks the pool in ActorRepository.
     */
    public TypeBase getType();
}
