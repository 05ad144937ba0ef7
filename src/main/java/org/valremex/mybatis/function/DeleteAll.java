package org.valremex.mybatis.function;

/**
 * Delete All function
 */
@FunctionalInterface
public interface DeleteAll {
    /**
     * 删除所有
     * @return 删除表的记录数
     */
    int deleteAll();
}
