// Stand-in for the Parse SDK's ParseObject: a class name, an objectId and fields. Saving keeps
// the object in the stand-in's store (ParseStore) under a new objectId with createdAt/updatedAt,
// deleting drops it, pinning keeps it under a pin name in the local datastore. Each object keeps
// its fields as last saved (what a query of the store sees) beside its current ones.
package com.parse;

import com.parse.boltsinternal.Task;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParseObject {
    private static final Map<Class<?>, String> subclasses = new HashMap<>();

    private final String className;
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private Map<String, Object> savedFields = new HashMap<>();
    private final Set<String> changed = new HashSet<>();
    private boolean saving;

    /** For subclasses: the class name comes from their @ParseClassName. */
    protected ParseObject() {
        className = classNameOf(getClass());
    }

    public ParseObject(String className) {
        this.className = className;
    }

    public static void registerSubclass(Class<? extends ParseObject> subclass) {
        synchronized (ParseStore.LOCK) {
            subclasses.put(subclass, classNameOf(subclass));
        }
    }

    static String classNameOf(Class<?> c) {
        synchronized (ParseStore.LOCK) {
            String name = subclasses.get(c);
            if (name != null) return name;
        }
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            ParseClassName a = k.getAnnotation(ParseClassName.class);
            if (a != null) return a.value();
        }
        throw new IllegalArgumentException("No @ParseClassName on " + c.getName());
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        synchronized (ParseStore.LOCK) {
            return objectId;
        }
    }

    public Date getCreatedAt() {
        synchronized (ParseStore.LOCK) {
            return createdAt;
        }
    }

    public Date getUpdatedAt() {
        synchronized (ParseStore.LOCK) {
            return updatedAt;
        }
    }

    /** Every object here holds its fields (none is a bare pointer). */
    public boolean isDataAvailable() {
        return true;
    }

    /** Every object here holds its fields, so there is nothing to fetch. */
    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetchIfNeeded() throws ParseException {
        return (T) this;
    }

    /** Reads the fields as last saved in the store again; changes not saved yet stay. */
    @SuppressWarnings("unchecked")
    public <T extends ParseObject> T fetch() throws ParseException {
        synchronized (ParseStore.LOCK) {
            refreshFromStore();
        }
        return (T) this;
    }

    public ParseACL getACL() {
        Object acl = get("ACL");
        return acl instanceof ParseACL ? (ParseACL) acl : null;
    }

    public void setACL(ParseACL acl) {
        put("ACL", acl);
    }

    // --- fields

    public Object get(String key) {
        synchronized (ParseStore.LOCK) {
            return fields.get(key);
        }
    }

    public String getString(String key) {
        Object v = get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        Object v = get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    /** Sets a field; a null value removes it. */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        synchronized (ParseStore.LOCK) {
            fields.put(key, value);
            changed.add(key);
        }
    }

    public void remove(String key) {
        synchronized (ParseStore.LOCK) {
            fields.remove(key);
            changed.add(key);
        }
    }

    /** Drops the unsaved change of one field: it gets its value as last saved back. */
    public void revert(String key) {
        synchronized (ParseStore.LOCK) {
            if (savedFields.containsKey(key)) fields.put(key, savedFields.get(key));
            else fields.remove(key);
            changed.remove(key);
        }
    }

    /** A field as a query sees it: as last saved (fromStore) or as it is now (in the datastore). */
    Object valueOf(String key, boolean fromStore) {
        switch (key) {
            case "objectId": return objectId;
            case "createdAt": return createdAt;
            case "updatedAt": return updatedAt;
            default: return fromStore ? savedFields.get(key) : fields.get(key);
        }
    }

    /** Takes the saved fields into the current ones, except those changed and not saved yet. */
    void refreshFromStore() {
        for (String k : new ArrayList<>(fields.keySet())) {
            if (!changed.contains(k) && !savedFields.containsKey(k)) fields.remove(k);
        }
        for (Map.Entry<String, Object> e : savedFields.entrySet()) {
            if (!changed.contains(e.getKey())) fields.put(e.getKey(), e.getValue());
        }
    }

    // --- saving and deleting

    public Task<Void> saveInBackground() {
        return Task.call(() -> {
            save();
            return null;
        });
    }

    /** The store is on this machine, so saving "eventually" saves now; the callback follows. */
    public void saveEventually(SaveCallback callback) {
        Task<Void> task = saveInBackground();
        if (callback != null) ParseStore.onMain(() -> callback.done(ParseStore.asParseException(task.getError())));
    }

    public Task<Void> deleteInBackground() {
        return Task.call(() -> {
            synchronized (ParseStore.LOCK) {
                if (ParseStore.find(className, objectId) != this) {
                    throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
                }
                checkWriteAccess();
                ParseStore.remove(this);
            }
            return null;
        });
    }

    /** Saves the unsaved files and objects this one points to first (a cycle is cut short). */
    void save() throws ParseException {
        List<Object> children = new ArrayList<>();
        synchronized (ParseStore.LOCK) {
            if (saving) return;
            saving = true;
            collect(fields.values(), children);
        }
        try {
            for (Object child : children) {
                if (child instanceof ParseFile) ((ParseFile) child).save();
                else if (((ParseObject) child).getObjectId() == null) ((ParseObject) child).save();
            }
            store();
        } finally {
            synchronized (ParseStore.LOCK) {
                saving = false;
            }
        }
    }

    private void store() throws ParseException {
        synchronized (ParseStore.LOCK) {
            Date now = new Date();
            if (objectId == null) {
                beforeFirstSave();
                objectId = ParseStore.newId(10);
                createdAt = now;
            } else if (ParseStore.find(className, objectId) != this) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
            } else {
                checkWriteAccess();
            }
            updatedAt = now;
            savedFields = copy(fields);
            changed.clear();
            ParseStore.put(this);
        }
    }

    /** Checks done before an object is first stored (users check their name and password). */
    void beforeFirstSave() throws ParseException {}

    /** A stored object with an ACL may be changed only by a user it lets write. */
    private void checkWriteAccess() throws ParseException {
        Object acl = savedFields.get("ACL");
        if (acl instanceof ParseACL && !((ParseACL) acl).canWrite(ParseStore.currentUser)) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found.");
        }
    }

    private static void collect(Iterable<?> values, List<Object> out) {
        for (Object v : values) {
            if (v instanceof ParseObject || v instanceof ParseFile) out.add(v);
            else if (v instanceof List) collect((List<?>) v, out);
            else if (v instanceof Map) collect(((Map<?, ?>) v).values(), out);
        }
    }

    private static Map<String, Object> copy(Map<String, Object> m) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
        return out;
    }

    private static Object copyValue(Object v) {
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(copyValue(o));
            return Collections.unmodifiableList(out);
        }
        if (v instanceof Map) {
            Map<Object, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(e.getKey(), copyValue(e.getValue()));
            return Collections.unmodifiableMap(out);
        }
        return v;
    }

    // --- the local datastore

    public Task<Void> pinInBackground(String name) {
        return pinAllInBackground(name, Collections.singletonList(this));
    }

    public Task<Void> unpinInBackground(String name) {
        return Task.call(() -> {
            synchronized (ParseStore.LOCK) {
                ParseStore.unpin(name, this);
            }
            return null;
        });
    }

    public static <T extends ParseObject> Task<Void> pinAllInBackground(String name, List<T> objects) {
        return Task.call(() -> {
            synchronized (ParseStore.LOCK) {
                ParseStore.pin(name, objects);
            }
            return null;
        });
    }
}
