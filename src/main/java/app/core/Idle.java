package app.core;

public final class Idle extends UpdateState {

    /**
     * One shared instance with no equals override, so compare by identity.
     */
    public static final Idle instance = new Idle();
}
