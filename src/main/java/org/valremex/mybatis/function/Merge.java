package org.valremex.mybatis.function;

/**
 * Merge function
 */
@FunctionalInterface
public interface Merge<T> {
    /**
     * 单条更新(不存在则插入)
     * @param entity 对象
     * @return 影响行数
     */
    int merge(T entity);


}
