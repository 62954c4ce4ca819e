package unnamed;

/** The items of a bravitec.BraviTec slider (ClientHolder holds them as a StateListDrawable[]). */
public interface SeekBarAdapter {
}
