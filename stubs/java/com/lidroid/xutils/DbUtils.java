// Stand-in for xUtils' DbUtils: a SQLite table per entity class, its public fields as columns.
package com.lidroid.xutils;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import java.lang.reflect.*;
import java.util.*;
public class DbUtils {
    private static final List<Class<?>> TYPES = List.of(String.class, int.class, Integer.class, long.class, Long.class);
    private final SQLiteDatabase db;
    private final Map<Class<?>, List<Field>> tables = new HashMap<>();
    private DbUtils(SQLiteDatabase db) { this.db = db; }
    public static DbUtils create(Context c) { return new DbUtils(c.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null)); }
    public <T> List<T> findAll(Selector selector) throws DbException {
        var type = (Class<T>) selector.type;
        var result = new ArrayList<T>();
        try {
            var fields = table(type);
            try (Cursor c = db.rawQuery(selector.toSql(), selector.args)) {
                while (c.moveToNext()) {
                    T item = type.getConstructor().newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        Class<?> t = f.getType();
                        if (i < 0 || c.isNull(i) && !t.isPrimitive()) continue;
                        f.set(item, t == String.class ? c.getString(i) : t == int.class || t == Integer.class ? (Object) c.getInt(i) : c.getLong(i));
                    }
                    result.add(item);
                }
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }
    public void saveOrUpdate(Object entity) throws DbException { saveOrUpdateAll(Collections.singletonList(entity)); }
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        try {
            for (Object o : entities) table(o.getClass());
            db.beginTransaction();
            try {
                for (Object o : entities) {
                    var names = new StringJoiner(", ");
                    var marks = new StringJoiner(", ");
                    var args = new ArrayList<>();
                    for (Field f : table(o.getClass())) {
                        names.add(f.getName());
                        marks.add("?");
                        args.add(f.get(o));
                    }
                    db.execSQL("INSERT OR REPLACE INTO " + o.getClass().getSimpleName() + " (" + names + ") VALUES (" + marks + ")", args.toArray());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }
    // Creates the table once. Columns: public instance non-transient String/int/long fields.
    private List<Field> table(Class<?> type) {
        var fields = tables.get(type);
        if (fields != null) return fields;
        fields = new ArrayList<>();
        // Tables take the class's simple name; xUtils by default uses the full class name with
        // dots turned into underscores.
        var sql = new StringJoiner(", ", "CREATE TABLE IF NOT EXISTS " + type.getSimpleName() + " (", ")");
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if ((f.getModifiers() & (Modifier.PUBLIC | Modifier.STATIC | Modifier.TRANSIENT)) == Modifier.PUBLIC && TYPES.contains(f.getType())) {
                    fields.add(f);
                    sql.add(f.getName() + (f.getType() == String.class ? " TEXT" : " INTEGER") + (f.isAnnotationPresent(Id.class) ? " PRIMARY KEY" : ""));
                }
        db.execSQL(sql.toString());
        tables.put(type, fields);
        return fields;
    }
}
