/*
 * Holds a property name, column name, Java type and id flag, all set once by the constructor and
 * afterwards only read through getters.
 */
package org.valremex.mybatis.builder.model;

public class Mapping {
    private String property;
    private String column;
    private Class<?> type;
    private boolean id;

    public String getProperty() {
        return property;
    }

    public String getColumn() {
        return column;
    }

    public Class<?> getType() {
        return type;
    }

    public boolean isId() {
        return id;
    }

    /**
     * Stores the arguments as given, without null checks.
     */
    public Mapping(String property, String column, Class<?> type, boolean id) {
        this.property = property;
        this.column = column;
        this.type = type;
        this.id = id;
    }
}
