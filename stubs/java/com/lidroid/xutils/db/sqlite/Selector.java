// Stand-in for xUtils' Selector: builds a SELECT with bound args.
package com.lidroid.xutils.db.sqlite;
public class Selector {
    public final Class<?> type;
    public String[] args = {};
    private String where = "", order = "", limit = "";
    private Selector(Class<?> type) { this.type = type; }
    public static Selector from(Class<?> type) { return new Selector(type); }
    public Selector where(String column, String op, Object value) {
        // Operators such as IN and BETWEEN throw here, though xUtils's WhereBuilder builds them.
        if (!op.matches("=|<|>|<=|>=|<>|!=|(?i)like")) throw new IllegalArgumentException("Unknown operator: " + op);
        where = " WHERE " + column + " " + op + " ?";
        args = new String[] {String.valueOf(value)};
        return this;
    }
    public Selector orderBy(String column, boolean desc) { order = " ORDER BY " + column + (desc ? " DESC" : ""); return this; }
    public Selector limit(int n) { limit = " LIMIT " + n; return this; }
    public String toSql() { return "SELECT * FROM " + type.getSimpleName() + where + order + limit; }
}
