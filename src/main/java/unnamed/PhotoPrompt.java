package unnamed;

import java.util.ArrayList;

/** One prompt of the photo check: its id, title, texts or embedding and matching rules. */
public final class PhotoPrompt {
    public String id;
    public String title;
    public boolean negative;
    public String parent;
    /** NaN: the bank's default threshold. */
    public float threshold = Float.NaN;
    public boolean siblingOk;
    public boolean closeExpected;
    public String hint;
    public final ArrayList<String> aliases = new ArrayList<>();
    public final ArrayList<String> texts = new ArrayList<>();
    public float[] embedding;
}
