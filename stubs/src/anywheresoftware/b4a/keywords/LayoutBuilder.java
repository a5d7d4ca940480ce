// Stand-in for the designer-script helpers and the layout loader: inflates res/layout/<name>.xml,
// binds each named view to the module's field of that name and wires its events, then runs the
// layout's designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LayoutBuilder {
    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;
    }

    public static void setScaleRate(double rate) {
    }

    /**
     * Does nothing in this stub, so AutoScaleAll in a designer script leaves views unscaled,
     * unlike B4A, which scales their positions and sizes.
     */
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
    }

    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        String file = name.toLowerCase(BA.cul);
        // Looks up an Android XML layout resource here, unlike B4A, which loads the designer's
        // .bal files from the assets.
        int id = ba.context.getResources().getIdentifier(file, "layout", BA.applicationContext.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + name);
        View root = LayoutInflater.from(ba.context).inflate(id, parent, false);
        ViewGroup content = (ViewGroup) root;
        HashMap<String, ViewWrapperAndAnchor> views = new HashMap<String, ViewWrapperAndAnchor>();
        bind(ba, content, views);
        while (content.getChildCount() > 0) {
            View v = content.getChildAt(0);
            content.removeViewAt(0);
            parent.addView(v);
        }
        int width = parent.getLayoutParams() != null && parent.getLayoutParams().width > 0 ? parent.getLayoutParams().width
                : parent.getWidth() > 0 ? parent.getWidth() : ba.context.getResources().getDisplayMetrics().widthPixels;
        int height = parent.getLayoutParams() != null && parent.getLayoutParams().height > 0 ? parent.getLayoutParams().height
                : parent.getHeight() > 0 ? parent.getHeight() : ba.context.getResources().getDisplayMetrics().heightPixels;
        try {
            Class<?> script = Class.forName(BA.applicationContext.getPackageName() + ".designerscripts.LS_" + file);
            script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
                    .invoke(null, ba, parent, new LayoutValues(), new HashMap<Object, Object>(), views, width, height, Common.Density);
        } catch (ClassNotFoundException e) {
            // a layout without a designer script
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(BA ba, ViewGroup group, HashMap<String, ViewWrapperAndAnchor> views) throws Exception {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v.getId() != View.NO_ID) {
                String name = ba.context.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
                Object module = ba.eventsTarget != null ? ba.eventsTarget : moduleInstance(ba);
                Class<?> cls = module != null ? module.getClass() : Class.forName(ba.className);
                ViewWrapper vw = null;
                try {
                    Field f = cls.getField("_" + name);
                    if (ViewWrapper.class.isAssignableFrom(f.getType())) {
                        vw = (ViewWrapper) f.get(module);
                        if (vw == null) {
                            vw = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance();
                            f.set(module, vw);
                        }
                    }
                } catch (NoSuchFieldException e) {
                    // a view that only raises events or that a script reads
                }
                if (vw == null)
                    vw = new ViewWrapper();
                AbsObjectWrapper.ConvertToWrapper(vw, v);
                vw.innerInitialize(ba, name, true);
                ViewWrapperAndAnchor vwa = new ViewWrapperAndAnchor();
                vwa.vw = vw;
                views.put(name, vwa);
            }
            if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView))
                bind(ba, (ViewGroup) v, views);
        }
    }

    private static Object moduleInstance(BA ba) throws Exception {
        Field f = Class.forName(ba.className).getField("mostCurrent");
        return f.get(null);
    }
}
