// Stand-in for xUtils 2's DbUtils: one table per entity class (its simple name) in "xUtils.db";
// columns are the public instance String/int/long (boxed too) fields, the @Id field is the PRIMARY KEY.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class, long.class, Long.class);
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) selector.getEntityType();
        List<T> result = new ArrayList<>();
        try {
            ensureTable(type);
            List<Field> fields = columns(type);
            try (Cursor c = db.rawQuery(selector.toSql(), selector.getArgs())) {
                while (c.moveToNext()) {
                    T item = type.getConstructor().newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        Class<?> t = f.getType();
                        if (i < 0 || c.isNull(i) && !t.isPrimitive()) continue;
                        f.set(item, t == String.class ? c.getString(i) : t == int.class || t == Integer.class ? (Object) c.getInt(i) : (Object) c.getLong(i));
                    }
                    result.add(item);
                }
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdateAll(Collections.singletonList(entity));
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        try {
            // Tables are created before the transaction so a rollback cannot drop them.
            for (Object o : entities) ensureTable(o.getClass());
            db.beginTransaction();
            try {
                for (Object o : entities) insert(o);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private void insert(Object entity) throws IllegalAccessException {
        List<Field> fields = columns(entity.getClass());
        StringBuilder names = new StringBuilder(), marks = new StringBuilder();
        Object[] args = new Object[fields.size()];
        for (int i = 0; i < args.length; i++) {
            names.append(i > 0 ? ", " : "").append(fields.get(i).getName());
            marks.append(i > 0 ? ", ?" : "?");
            args[i] = fields.get(i).get(entity);
        }
        db.execSQL("INSERT OR REPLACE INTO " + entity.getClass().getSimpleName()
                + " (" + names + ") VALUES (" + marks + ")", args);
    }

    private void ensureTable(Class<?> type) {
        if (tables.contains(type)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
        String sep = "";
        for (Field f : columns(type)) {
            sql.append(sep).append(f.getName()).append(' ').append(f.getType() == String.class ? "TEXT" : "INTEGER");
            if (f.isAnnotationPresent(Id.class)) sql.append(" PRIMARY KEY");
            sep = ", ";
        }
        db.execSQL(sql.append(')').toString());
        tables.add(type);
    }

    // Public, non-static, non-transient fields of the class and its superclasses; other types are skipped.
    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m) && TYPES.contains(f.getType()))
                    out.add(f);
            }
        }
        return out;
    }
}
