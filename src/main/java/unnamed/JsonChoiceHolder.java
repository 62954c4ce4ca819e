package unnamed;

/** A list of server rows to choose from (items: a JSONArray) and the app (DialogClickListener2 kind 9). */
public final class JsonChoiceHolder {
    public final Object app;
    public final Object items;

    public JsonChoiceHolder(Object app, Object items) {
        this.app = app;
        this.items = items;
    }
}
