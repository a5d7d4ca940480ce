// A small replacement of the B4A JSON library (JSONParser and JSONGenerator), written from its callers; org.json does the work.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        if (text != null && text.length() > 0 && text.charAt(0) == '\uFEFF')
            text = text.substring(1);
        tokener = new JSONTokener(text);
    }

    /** The next value of the text, which must be a JSON object, as a Map of plain java maps and lists. */
    @SuppressWarnings("unchecked")
    public Map NextObject() throws JSONException {
        Object v = tokener.nextValue();
        if (!(v instanceof JSONObject))
            throw new JSONException("Expected a JSON object, found: " + v);
        Map m = new Map();
        m.setObject((java.util.Map<Object, Object>) toJava(v));
        return m;
    }

    /** The next value of the text, which must be a JSON array, as a List of plain java maps and lists. */
    @SuppressWarnings("unchecked")
    public List NextArray() throws JSONException {
        Object v = tokener.nextValue();
        if (!(v instanceof JSONArray))
            throw new JSONException("Expected a JSON array, found: " + v);
        List l = new List();
        l.setObject((java.util.List<Object>) toJava(v));
        return l;
    }

    private static Object toJava(Object v) throws JSONException {
        if (v == null || v == JSONObject.NULL)
            return null;
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            LinkedHashMap<Object, Object> m = new LinkedHashMap<Object, Object>();
            for (Iterator<String> it = o.keys(); it.hasNext();) {
                String k = it.next();
                m.put(k, toJava(o.get(k)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            ArrayList<Object> l = new ArrayList<Object>(a.length());
            for (int i = 0; i < a.length(); i++)
                l.add(toJava(a.get(i)));
            return l;
        }
        return v;
    }

    public static class JSONGenerator {
        private Object root;

        public void Initialize(Map map) throws JSONException {
            root = toJson(map.getObject());
        }

        public void Initialize2(List list) throws JSONException {
            root = toJson(list.getObject());
        }

        public String ToString() {
            return String.valueOf(root);
        }

        private static Object toJson(Object v) throws JSONException {
            if (v instanceof AbsObjectWrapper)
                v = ((AbsObjectWrapper<?>) v).getObjectOrNull();
            if (v == null)
                return JSONObject.NULL;
            if (v instanceof java.util.Map) {
                JSONObject o = new JSONObject();
                for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) v).entrySet())
                    o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
                return o;
            }
            if (v instanceof java.util.Collection) {
                JSONArray a = new JSONArray();
                for (Object item : (java.util.Collection<?>) v)
                    a.put(toJson(item));
                return a;
            }
            if (v instanceof Object[]) {
                JSONArray a = new JSONArray();
                for (Object item : (Object[]) v)
                    a.put(toJson(item));
                return a;
            }
            if (v instanceof Number || v instanceof Boolean || v instanceof String)
                return v;
            return String.valueOf(v);
        }
    }
}
