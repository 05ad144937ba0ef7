/*
 * Generates the SQL for one mapper method from the model class named by the mapper's TableModel
 * and registers it as a MappedStatement. addSource flattens the model's fields into
 * property-to-column Mappings through map, builds INSERT, UPDATE or SELECT/DELETE text from them,
 * and calls each to wrap a collection parameter in a foreach. The text is wrapped in a script
 * element so MyBatis parses its if, set, where and foreach tags.
 */
package org.valremex.mybatis.builder.source;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.ResultMapping;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.reflection.ParamNameResolver;
import org.apache.ibatis.session.Configuration;
import org.valremex.mybatis.annotation.Column;
import org.valremex.mybatis.annotation.Delete;
import org.valremex.mybatis.annotation.Hold;
import org.valremex.mybatis.annotation.Id;
import org.valremex.mybatis.annotation.Model;
import org.valremex.mybatis.annotation.Select;
import org.valremex.mybatis.annotation.TableModel;
import org.valremex.mybatis.builder.model.Mapping;

/**
 * Builds a mapper method's statement, of the kind {@link #getType()}, from the mapper's {@link TableModel}.
 */
public class ModelSource implements Source {
    private final SqlCommandType type;

    public ModelSource(SqlCommandType type) {
        this.type = type;
    }

    @Override
    public SqlCommandType getType() {
        return type;
    }

    @Override
    public void addSource(Configuration configuration, Class<?> mapper, Method method) {
        Class<?> model = mapper.getAnnotation(TableModel.class).value();
        Model table = model.getAnnotation(Model.class);
        // Starts with an empty path and prefix, and the model's excludeFields apply to it and its
        // superclasses; for the test's User, home.city maps to home_city and home.street to
        // home_street_name.
        List<Mapping> mappings = map(new ArrayList<>(), model, "", "", table.excludeFields());
        // The first Id field is the key, used by UPDATE and by the ById and ByIds defaults.
        Mapping key = mappings.stream().filter(Mapping::isId).findFirst().orElse(null);
        String columns = mappings.stream().map(Mapping::getColumn).collect(Collectors.joining(","));
        String name = method.getName();
        String sql;
        if (type == SqlCommandType.INSERT) {
            // Methods named batch... bind each row as item inside a foreach over the collection
            // parameter, giving #{item.name}; other methods bind the parameter's properties
            // directly.
            String item = name.startsWith("batch") ? "item." : "";
            sql = "(" + mappings.stream().map(m -> "#{" + item + m.getProperty() + "}").collect(Collectors.joining(",")) + ")";
            sql = "INSERT INTO " + table.table() + " (" + columns + ") VALUES "
                    + (item.isEmpty() ? sql : each(configuration, method, sql));
            // Matches merge and batchMerge: on a duplicate key every non-id column takes the value
            // just supplied, so a null property overwrites the stored value.
            if (name.toLowerCase().endsWith("merge")) {
                sql += " ON DUPLICATE KEY UPDATE " + mappings.stream().filter(m -> !m.isId())
                        .map(m -> m.getColumn() + " = VALUES(" + m.getColumn() + ")").collect(Collectors.joining(","));
            }
        } else if (type == SqlCommandType.UPDATE) {
            // Only non-null properties are set, and a nested property also checks its holder:
            // home.city yields test="home != null and home.city != null". The set element drops
            // the trailing comma.
            sql = "UPDATE " + table.table() + " <set>" + mappings.stream().filter(m -> !m.isId()).map(m -> "<if test=\""
                    + m.getProperty().replaceAll("^(\\w+)\\.", "$1 != null and $1.") + " != null\">" + m.getColumn()
                    + " = #{" + m.getProperty() + "},</if>").collect(Collectors.joining())
                    + "</set> WHERE " + key.getColumn() + " = #{" + key.getProperty() + "}";
        } else {
            Select select = method.getAnnotation(Select.class);
            Delete delete = method.getAnnotation(Delete.class);
            // An annotation's where wins; a ById name defaults to the key column bound to id;
            // otherwise there is no condition.
            String where = select != null ? select.where() : delete != null ? delete.where()
                    : name.endsWith("ById") ? "{id:" + key.getColumn() + "}" : "{}";
            String in = select != null ? select.in() : delete != null ? delete.in()
                    : name.endsWith("ByIds") ? key.getColumn() : "";
            // Braces and whitespace are stripped, then each property:column pair becomes an AND
            // clause: {name:user_name} gives " AND user_name = #{name}". The where element drops
            // the leading AND and emits nothing when empty, so listAll and deleteAll have no
            // WHERE.
            String condition = where.replaceAll("[{}\\s]", "").replaceAll("([^,]+):([^,]+),?", " AND $2 = #{$1}");
            if (!in.isEmpty()) {
                condition += " AND " + in + " IN (" + each(configuration, method, "#{item}") + ")";
            }
            sql = (type == SqlCommandType.SELECT ? "SELECT " + columns + " FROM " : "DELETE FROM ") + table.table()
                    + " <where>" + condition + "</where>";
        }
        // MyBatis binds a mapper method to the statement whose id is the interface's qualified
        // name plus the method name.
        String id = mapper.getName() + "." + name;
        List<ResultMap> resultMaps = new ArrayList<>();
        if (type == SqlCommandType.SELECT) {
            // Every mapping goes into an explicit result map, so dotted properties such as
            // home.city fill nested objects.
            resultMaps.add(new ResultMap.Builder(configuration, id, model, mappings.stream().map(m -> new ResultMapping
                    .Builder(configuration, m.getProperty(), m.getColumn(), m.getType()).build()).collect(Collectors.toList()))
                    .build());
        }
        configuration.addMappedStatement(new MappedStatement.Builder(configuration, id, configuration
                .getDefaultScriptingLanguageInstance().createSqlSource(configuration, "<script>" + sql + "</script>", null),
                type).resultMaps(resultMaps).build());
    }

    /**
     * Maps the non-static, not excluded fields of the type and its superclasses; a {@link Hold} field's own.
     */
    private static List<Mapping> map(List<Mapping> mappings, Class<?> type, String path, String prefix, String[] excludeFields) {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Arrays.asList(excludeFields).contains(field.getName())) {
                continue;
            }
            Hold hold = field.getAnnotation(Hold.class);
            Column column = field.getAnnotation(Column.class);
            String property = path + field.getName();
            // A Hold field is no column itself: its type's fields are mapped under the dotted
            // path, with its prefix appended and its own excludeFields.
            if (hold != null) {
                map(mappings, field.getType(), property + ".", prefix + hold.prefix(), hold.excludeFields());
            } else {
                mappings.add(new Mapping(property, prefix + (column == null ? field.getName() : column.value()),
                        field.getType(), field.isAnnotationPresent(Id.class)));
            }
        }
        // Recurses up to Object, whose superclass is null, keeping the current path, prefix and
        // excludeFields.
        return type.getSuperclass() == null ? mappings : map(mappings, type.getSuperclass(), path, prefix, excludeFields);
    }

    /**
     * A foreach over the method's collection or array parameter, by its MyBatis name.
     */
    private static String each(Configuration configuration, Method method, String body) {
        Class<?>[] types = method.getParameterTypes();
        int i = 0;
        // Picks the first array or Collection parameter; getNames gives its MyBatis name, such as
        // cities from @Param in findByName.
        while (!types[i].isArray() && !Collection.class.isAssignableFrom(types[i])) {
            i++;
        }
        return "<foreach collection=\"" + new ParamNameResolver(configuration, method).getNames()[i]
                + "\" item=\"item\" separator=\",\">" + body + "</foreach>";
    }
}
