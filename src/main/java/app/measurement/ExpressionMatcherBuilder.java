/*
 * Builds ExpressionMatcher messages, starting from a new mutable instance made by the default.
 */
package app.measurement;

/** Builds an {@link ExpressionMatcher}. */
public final class ExpressionMatcherBuilder extends AbstractBuilder<ExpressionMatcher, ExpressionMatcherBuilder> {

    public ExpressionMatcherBuilder() {
        super(ExpressionMatcher.getDefaultInstance());
    }
}
