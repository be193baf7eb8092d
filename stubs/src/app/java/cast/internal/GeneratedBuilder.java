// Stand-in for the Cast SDK's shaded GeneratedMessageLite.Builder, over the project's proto runtime.
package cast.internal;

import app.measurement.AbstractBuilder;
import app.measurement.GeneratedMessageLite;

/** Builds a cast message. One builder class may build several message types, its kind picking the default instance. */
public abstract class GeneratedBuilder<M extends GeneratedMessage<M, B>, B extends GeneratedBuilder<M, B>>
        extends AbstractBuilder<M, B> {

    @SuppressWarnings("unchecked")
    protected GeneratedBuilder(GeneratedMessageLite<?, ?> defaultInstance) {
        super((M) defaultInstance);
    }
}
