package org.valremex.mybatis.function;

/**
 * Save function
 */
@FunctionalInterface
public interface Save<T>{
    /**
     * 单条保存
     * @param entity 实体
     * @return 影响行数
     */
    int save(T entity);

}
