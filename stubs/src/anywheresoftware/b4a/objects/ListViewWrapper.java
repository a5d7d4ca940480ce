// Stand-in for B4A's ListView with single-line rows: each row shows its text and carries a value.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Object[]> items = new ArrayList<Object[]>();
    private SingleLineLayout singleLine;
    private BaseAdapter adapter;

    public static class SingleLineLayout {
        public LabelWrapper Label;
    }

    @Override
    protected void initializeAdapterView(final BA ba, final String eventName) {
        adapter = new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position)[1];
            }

            public long getItemId(int position) {
                return position;
            }

            // convertView is ignored here, so each row shown gets a newly built TextView, unlike
            // the library's ListView, which reuses the recycled row views that Android passes in.
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView proto = getSingleLineLayout().Label.getObject();
                TextView tv = new TextView(parent.getContext());
                tv.setTypeface(proto.getTypeface());
                tv.setTextColor(proto.getTextColors());
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, proto.getTextSize());
                tv.setPadding(10, 15, 10, 15);
                tv.setText((CharSequence) items.get(position)[0]);
                return tv;
            }
        };
        getObject().setAdapter(adapter);
        getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(ListViewWrapper.this, eventName + "_itemclick", position, items.get(position)[1]);
            }
        });
    }

    public SingleLineLayout getSingleLineLayout() {
        if (singleLine == null) {
            singleLine = new SingleLineLayout();
            singleLine.Label = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new TextView(getObject().getContext()));
        }
        return singleLine;
    }

    public void AddSingleLine(CharSequence text) {
        items.add(new Object[] {text, text.toString()});
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }
}
