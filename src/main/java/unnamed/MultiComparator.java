package unnamed;

import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class MultiComparator implements Comparator {
    public static final MultiComparator INSTANCE_ZERO = new MultiComparator(0);
    public static final MultiComparator INSTANCE_ONE = new MultiComparator(1);
    public final int kind;

    public MultiComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            // library comparators (records, Play services scopes) that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                RecordKey record = (RecordKey) obj;
                RecordKey withRecord = (RecordKey) obj2;
                String name = withRecord.name;
                String tag = withRecord.tag;
                int result = record.name.compareTo(name);
                if (result == 0) {
                    result = record.tag.compareTo(tag);
                }
                return result;
            }
            case 1:
                return ((Scope) obj).b.compareTo(((Scope) obj2).b);
            */
            case 2:
                return ((int[]) obj)[0] - ((int[]) obj2)[0];
            case 3:
                return ((byte[]) obj).length - ((byte[]) obj2).length;
            // library comparators (char order, view depth, threads, names) that nothing in the app builds; kept out of the compile
            /*
            case 4: {
                String a2 = (String) obj;
                String b2 = (String) obj2;
                int min = Math.min(a2.length(), b2.length());
                // characters before index 4 are ignored
                for (int index = 4; index < min; index++) {
                    char charAt = a2.charAt(index);
                    char charAt2 = b2.charAt(index);
                    if (charAt == charAt2) {
                        continue;
                    }
                    if (Comparisons.compare(charAt, charAt2) >= 0) {
                        return 1;
                    }
                    return -1;
                }
                int length = a2.length();
                int length2 = b2.length();
                if (length == length2) {
                    return 0;
                }
                if (length >= length2) {
                    return 1;
                }
                return -1;
            }
            case 5: {
                View a3 = (View) obj;
                View b3 = (View) obj2;
                WeakHashMap weakHashMap = ViewTagStore.tags;
                float z3 = ViewDepth.getZ(a3);
                float z7 = ViewDepth.getZ(b3);
                if (z3 > z7) {
                    return -1;
                }
                return z3 < z7 ? 1 : 0;
            }
            case 6: {
                Thread thread = (Thread) obj;
                Thread thread2 = (Thread) obj2;
                if (Comparisons.areEqual(thread != null ? thread.getName() : null, "main")) {
                    return -1;
                }
                if (Comparisons.areEqual(thread2 != null ? thread2.getName() : null, "main")) {
                    return 1;
                }
                return ThreadOrder.comparator.compare(thread, thread2);
            }
            case 7:
                return CommonUtil.compareValues(((NamedItem) obj).name, ((NamedItem) obj2).name);
            case 8:
                return CommonUtil.compareValues(((Thread) obj).getName(), ((Thread) obj2).getName());
            */
            case 9: {
                JSONObject item1 = (JSONObject) obj;
                JSONObject item2 = (JSONObject) obj2;
                int result;
                try {
                    Constructor<Integer> constructor = Integer.class.getConstructor(String.class);
                    String sort1 = item1.getString("sort");
                    String sort2 = item2.getString("sort");
                    Comparable first;
                    Comparable second;
                    if (Integer.class.equals(Date.class)) {
                        DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                        first = format.parse(sort1);
                        second = format.parse(sort2);
                    } else {
                        first = constructor.newInstance(sort1);
                        second = constructor.newInstance(sort2);
                    }
                    result = first.compareTo(second);
                } catch (Exception e2) {
                    System.out.println(e2.getMessage());
                    result = 0;
                }
                if (result > 0) {
                    return 1;
                }
                return result < 0 ? -1 : 0;
            }
            case 10: {
                String left = (String) obj;
                String right = (String) obj2;
                return left.length() == right.length() ? left.compareTo(right) : left.length() - right.length();
            }
            case 11: {
                String left2 = (String) obj;
                String right2 = (String) obj2;
                int length3 = right2.length() - left2.length();
                return length3 == 0 ? left2.compareTo(right2) : length3;
            }
            // library constructor comparator that nothing in the app builds; kept out of the compile
            /*
            case 12:
                return CommonUtil.compareValues(((Constructor) obj2).getParameterTypes().length,
                        ((Constructor) obj).getParameterTypes().length);
            */
            case 13:
                return ((String) obj).compareToIgnoreCase((String) obj2);
            // library comparators (RecyclerView scroll states, depth, sizes, charsets, filters, keys) that nothing in the app builds; kept out of the compile
            /*
            case 14: {
                RecyclerScrollState recyclerScrollState = (RecyclerScrollState) obj;
                RecyclerScrollState recyclerScrollState2 = (RecyclerScrollState) obj2;
                if ((recyclerScrollState.recyclerView == null) != (recyclerScrollState2.recyclerView == null)) {
                    if (recyclerScrollState.recyclerView == null) {
                        return 1;
                    }
                    return -1;
                }
                if (recyclerScrollState.isActive == recyclerScrollState2.isActive) {
                    int position2 = recyclerScrollState2.position;
                    int position1 = recyclerScrollState.position;
                    if (position2 != position1) {
                        return position2 - position1;
                    }
                    int offset1 = recyclerScrollState.offset;
                    int offset2 = recyclerScrollState2.offset;
                    if (offset1 != offset2) {
                        return offset1 - offset2;
                    }
                    return 0;
                }
                if (recyclerScrollState.isActive) {
                    return -1;
                }
                return 1;
            }
            case 15: {
                DepthItem depthItem = (DepthItem) obj;
                DepthItem depthItem2 = (DepthItem) obj2;
                return depthItem.depth - depthItem2.depth;
            }
            case 16:
                return CommonUtil.compareValues(((SizedItem) obj2).size, ((SizedItem) obj).size);
            case 17:
                return CommonUtil.compareValues(CharsetKeys.key((Charset) obj), CharsetKeys.key((Charset) obj2));
            case 18:
                return CommonUtil.compareValues((Float) ((FilterPair) obj2).second, (Float) ((FilterPair) obj).second);
            case 19: {
                IntKeyed intKeyed = (IntKeyed) obj;
                IntKeyed intKeyed2 = (IntKeyed) obj2;
                return Integer.compare(intKeyed.key, intKeyed2.key);
            }
            case 20:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 21:
                return CommonUtil.compareValues(((KeyedItem) obj).key, ((KeyedItem) obj2).key);
            case 22:
                return CommonUtil.compareValues((String) ((Map.Entry) obj).getKey(), (String) ((Map.Entry) obj2).getKey());
            */
            case 23: {
                LabeledOption labeledOption = (LabeledOption) obj;
                LabeledOption labeledOption2 = (LabeledOption) obj2;
                return Integer.compare(labeledOption.index, labeledOption2.index);
            }
            // library comparators (orders, positions, map entries, filter pairs) that nothing in the app builds; kept out of the compile
            /*
            case 24:
                return CommonUtil.compareValues(((OrderedItem) obj2).order, ((OrderedItem) obj).order);
            case 25: {
                PositionedItem item = (PositionedItem) obj;
                PositionedItem item2 = (PositionedItem) obj2;
                return item.position - item2.position;
            }
            case 26:
                return CommonUtil.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 27:
                return CommonUtil.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 28: {
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                return ((String) entry2.getKey()).length() - ((String) entry.getKey()).length();
            }
            default:
                return CommonUtil.compareValues((String) ((FilterPair) obj).first, (String) ((FilterPair) obj2).first);
            */
        }
        return 0;
    }
}
