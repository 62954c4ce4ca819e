/*
 * Stores state sets and corner sizes in two parallel arrays in insertion order, filled through
 * addState directly or by inflate from the item children of an XML element. resolve returns the
 * value of the first entry matching the queried state. It falls back to the first entry that
 * matches the wild card, and then to defaultValue. The order in which entries are added therefore
 * decides which one wins.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.StateSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import telsanix.driver.R;

/**
 * State list builder. Holds corner sizes for state sets and resolves the one matching a given
 * state.
 */
public final class StateListBuilder {
  public int[][] stateSets = new int[DEFAULT_CAPACITY][];
  public CornerSize[] values = new CornerSize[DEFAULT_CAPACITY];
  /**
   * Number of slots in use; array slots at or beyond size hold nothing.
   */
  public int size = 0;
  public CornerSize defaultValue;

  public static StateListBuilder of(CornerSize value) {
    StateListBuilder builder = new StateListBuilder();
    builder.addState(StateSet.WILD_CARD, value);
    return builder;
  }

  public void addState(int[] stateSet, CornerSize value) {
    // The first state added always becomes the default, and any later empty state set replaces it.
    // Adding {pressed} and then {} leaves the second value as the default.
    if (size == 0 || stateSet.length == 0) {
      defaultValue = value;
    }

    if (size >= stateSets.length) {
      // Capacity grows by DEFAULT_CAPACITY each time it fills: 10 slots become 20.
      int capacity = size + DEFAULT_CAPACITY;
      int[][] newStateSets = new int[capacity][];
      System.arraycopy(stateSets, 0, newStateSets, 0, size);
      stateSets = newStateSets;
      CornerSize[] newValues = new CornerSize[capacity];
      System.arraycopy(values, 0, newValues, 0, size);
      values = newValues;
    }

    stateSets[size] = stateSet;
    values[size] = value;
    size++;
  }

  public CornerSize resolve(int[] stateSet) {
    int index = -1;
    for (int i = 0; i < size; i++) {
      if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
        index = i;
        break;
      }
    }
    // When no entry matches the query, an entry that requires no present state is used instead.
    if (index < 0) {
      int[] wildCard = StateSet.WILD_CARD;
      for (int i = 0; i < size; i++) {
        if (StateSet.stateSetMatches(stateSets[i], wildCard)) {
          index = i;
          break;
        }
      }
    }

    if (index < 0) {
      return defaultValue;
    } else {
      return values[index];
    }
  }

  public void inflate(
      Context context, XmlResourceParser parser, AttributeSet attrs, Resources.Theme theme)
      throws XmlPullParserException, IOException {
    // Only direct children of the current element are read; the loop ends at that element's
    // closing tag or at the end of the document.
    int innerDepth = parser.getDepth() + 1;
    int depth;
    int type;
    while (true) {
      type = parser.next();
      if (type == XmlPullParser.END_DOCUMENT
          || ((depth = parser.getDepth()) < innerDepth && type == XmlPullParser.END_TAG)) {
        break;
      }
      if (type != XmlPullParser.START_TAG
          || depth > innerDepth
          || !parser.getName().equals("item")) {
        continue;
      }

      Resources res = context.getResources();
      TypedArray a;
      // With a theme, theme attribute references in the item can be resolved; without one, only
      // plain resource values are read.
      if (theme == null) {
        a = res.obtainAttributes(attrs, ShapeAttributes.styleableAttrs);
      } else {
        a =
            theme.obtainStyledAttributes(
                attrs, ShapeAttributes.styleableAttrs, /* defStyleAttr= */ 0, /* defStyleRes= */ 0);
      }
      CornerSize value =
          ShapeAppearance.readCornerSize(a, 5, new AbsoluteCornerSize(0.0F));
      a.recycle();

      int j = 0;
      // Every attribute except cornerSize becomes a state: its id if the attribute is true, its
      // negated id if false, meaning the state must be absent.
      int[] stateSet = new int[attrs.getAttributeCount()];
      for (int i = 0; i < stateSet.length; i++) {
        int attrResId = attrs.getAttributeNameResource(i);
        if (attrResId == R.attr.cornerSize) {
          continue;
        }
        stateSet[j++] =
            attrs.getAttributeBooleanValue(i, false) ? attrResId : -attrResId;
      }
      // Keep only the state attributes actually read
      stateSet = StateSet.trimStateSet(stateSet, j);
      addState(stateSet, value);
    }
  }

  private static final int DEFAULT_CAPACITY = 10;
}
