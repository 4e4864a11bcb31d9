// Stand-in for xUtils 2's Selector: builds "SELECT * FROM t [WHERE col op ?] [ORDER BY] [LIMIT]".
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> type;
    private String where = "", order = "", limit = "";
    private String[] args = new String[0];

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    // Column and op come from code; the value is bound as a parameter.
    public Selector where(String column, String op, Object value) {
        if (!op.matches("=|<|>|<=|>=|<>|!=|(?i)like")) throw new IllegalArgumentException("Unknown operator: " + op);
        where = " WHERE " + column + " " + op + " ?";
        args = new String[] {String.valueOf(value)};
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        order = " ORDER BY " + column + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int n) {
        limit = " LIMIT " + n;
        return this;
    }

    public Class<?> getEntityType() {
        return type;
    }

    public String toSql() {
        return "SELECT * FROM " + type.getSimpleName() + where + order + limit;
    }

    public String[] getArgs() {
        return args;
    }
}
