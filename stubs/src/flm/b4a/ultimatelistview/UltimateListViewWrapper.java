// Stand-in for the UltimateListView wrapper: a ListView whose rows are panels built once per row view by the module's create sub and filled per index by its fill sub.
package flm.b4a.ultimatelistview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class UltimateListViewWrapper extends ViewWrapper<ListView> {
    /** A row layout registered by AddLayout. */
    private static class RowLayout {
        String name;
        String createSub;
        String fillSub;
        int height;
        int type;
    }

    /** One list item: its layout and the value given when it was added. */
    private static class Item {
        RowLayout layout;
        Object value;
    }

    /** Kept in a row view's tag so that the view can be reused for any index of the same layout. */
    private static class RowHolder {
        PanelWrapper panel;
        RowLayout layout;
    }

    private final LinkedHashMap<String, RowLayout> layouts = new LinkedHashMap<String, RowLayout>();
    private final ArrayList<Item> items = new ArrayList<Item>();
    private BaseAdapter adapter;
    private int dividerHeight = -1;
    private boolean animationCleaner;

    @Override
    protected void initializeAdapterView(final BA ba, final String eventName) {
        ensureAdapter();
        ListView lv = getObject();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                raiseItemEvent(eventName + "_itemclick", view, position);
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                raiseItemEvent(eventName + "_itemlongclick", view, position);
                return true;
            }
        });
    }

    private void raiseItemEvent(String event, View view, int position) {
        if (!getObject().isEnabled() || position < 0 || position >= items.size())
            return;
        PanelWrapper panel = view != null && view.getTag() instanceof RowHolder ? ((RowHolder) view.getTag()).panel : null;
        ba.raiseEvent(this, event, coerce(event, (long) position, items.get(position).value, panel));
    }

    private void ensureAdapter() {
        if (adapter != null)
            return;
        adapter = new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position).value;
            }

            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                return Math.max(1, layouts.size());
            }

            @Override
            public int getItemViewType(int position) {
                return items.get(position).layout.type;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                Item item = items.get(position);
                RowHolder holder = convertView != null && convertView.getTag() instanceof RowHolder ? (RowHolder) convertView.getTag() : null;
                if (holder == null || holder.layout != item.layout)
                    holder = createRow(item.layout);
                ba.raiseEvent(UltimateListViewWrapper.this, item.layout.fillSub,
                        coerce(item.layout.fillSub, (long) position, item.layout.name, holder.panel, rowWidth()));
                return holder.panel.getObject();
            }
        };
        getObject().setAdapter(adapter);
    }

    /** Builds a row view of the given layout and lets the module's create sub load its views. */
    private RowHolder createRow(RowLayout layout) {
        AbsoluteLayout row = new AbsoluteLayout(getObject().getContext());
        int width = getObject().getWidth() > 0 ? rowWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        // The create sub's layout sees the row's real width when the list already has one.
        row.setLayoutParams(new AbsListView.LayoutParams(width, layout.height));
        PanelWrapper panel = AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) row);
        RowHolder holder = new RowHolder();
        holder.panel = panel;
        holder.layout = layout;
        row.setTag(holder);
        ba.raiseEvent(this, layout.createSub, coerce(layout.createSub, layout.name, panel));
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layout.height));
        return holder;
    }

    private int rowWidth() {
        ListView lv = getObject();
        int w = lv.getWidth() - lv.getPaddingLeft() - lv.getPaddingRight();
        return w > 0 ? w : lv.getResources().getDisplayMetrics().widthPixels;
    }

    /** Boxes numbers as the sub's declared parameter types, since the sub is invoked by reflection. */
    private Object[] coerce(String sub, Object... args) {
        Method m = ba == null || ba.htSubs == null ? null : ba.htSubs.get(sub.toLowerCase(BA.cul));
        if (m == null)
            return args;
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < Math.min(types.length, args.length); i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (!t.isPrimitive() || t == boolean.class || t == char.class)
                continue;
            Number n = a instanceof Number ? (Number) a : a == null ? 0 : (Number) Double.valueOf(BA.ObjectToNumber(a));
            if (t == int.class)
                args[i] = n.intValue();
            else if (t == long.class)
                args[i] = n.longValue();
            else if (t == double.class)
                args[i] = n.doubleValue();
            else if (t == float.class)
                args[i] = n.floatValue();
            else if (t == short.class)
                args[i] = n.shortValue();
            else if (t == byte.class)
                args[i] = n.byteValue();
        }
        return args;
    }

    /**
     * Registers a row layout: createSub(layoutName, panel) loads the row's views once per row view,
     * fillSub(index, layoutName, panel, width) fills it for an index. The last flag is kept but not used.
     */
    public void AddLayout(String name, String createSub, String fillSub, int rowHeight, boolean unused) {
        RowLayout l = layouts.get(name.toLowerCase(BA.cul));
        if (l == null) {
            l = new RowLayout();
            l.type = layouts.size();
            layouts.put(name.toLowerCase(BA.cul), l);
        }
        l.name = name;
        l.createSub = createSub.toLowerCase(BA.cul);
        l.fillSub = fillSub.toLowerCase(BA.cul);
        l.height = rowHeight;
        ensureAdapter();
        // The list reads the number of view types only when its adapter is set.
        getObject().setAdapter(adapter);
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
        getObject().setDividerHeight(height);
    }

    public void setDividerDrawable(Drawable divider) {
        getObject().setDivider(divider);
        // Setting a divider resets the height to the drawable's own, which a ColorDrawable lacks.
        if (dividerHeight >= 0)
            getObject().setDividerHeight(dividerHeight);
    }

    /** Kept as given; rows are not animated. */
    public void setAnimationCleaner(boolean value) {
        animationCleaner = value;
    }

    public boolean getAnimationCleaner() {
        return animationCleaner;
    }

    /** A disabled list ignores taps and long presses. */
    @Override
    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void ClearContent(BA ba) {
        items.clear();
        ensureAdapter();
        adapter.notifyDataSetChanged();
    }

    /** Adds count rows of the given layout, all carrying the same value. */
    public void BulkAddItems(int count, String layoutName, Object value) {
        RowLayout l = layouts.get(layoutName.toLowerCase(BA.cul));
        if (l == null)
            throw new RuntimeException("Layout not added: " + layoutName);
        for (int i = 0; i < count; i++) {
            Item it = new Item();
            it.layout = l;
            it.value = value;
            items.add(it);
        }
        ensureAdapter();
        adapter.notifyDataSetChanged();
    }
}
