package internal;

/** Marks the builder constructors meant for the generated message code. */
public final class BuilderTag {
    /**
     * A private constructor, so the class cannot be instantiated from outside.
     */
    private BuilderTag() {
    }
}
