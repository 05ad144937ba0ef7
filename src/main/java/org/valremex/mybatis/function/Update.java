package org.valremex.mybatis.function;

/**
 * Update function
 */
@FunctionalInterface
public interface Update<T>{
    /**
     * 未选中字段非空条件更新
     * @param entity 对象
     * @return 影响行数
     */
    int update(T entity);
}
