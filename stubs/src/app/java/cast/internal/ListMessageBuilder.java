// Stand-in for the Cast SDK's builder of ListMessage (an obfuscated internal class): the constructor it calls.
package cast.internal;

public final class ListMessageBuilder extends GeneratedBuilder<ListMessage, ListMessageBuilder> {

    /** Of the messages this builder class builds, only ListMessage is known here, whatever the kind. */
    public ListMessageBuilder(int kind) {
        super(ListMessage.getDefaultInstance());
    }
}
