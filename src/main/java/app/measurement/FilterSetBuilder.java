/*
 * Builds FilterSetMessage messages, starting from a new mutable instance made by the default
 * message.
 */
package app.measurement;

import internal.BuilderTag;

/** Builds a {@link FilterSetMessage}. */
public final class FilterSetBuilder extends AbstractBuilder<FilterSetMessage, FilterSetBuilder> {

    public FilterSetBuilder(BuilderTag tag) {
        super(FilterSetMessage.getDefaultInstance());
    }
}
