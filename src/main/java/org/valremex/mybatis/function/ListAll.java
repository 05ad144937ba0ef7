package org.valremex.mybatis.function;

import java.util.List;

/**
 * List All function
 */
@FunctionalInterface
public interface ListAll<T> {
    /**
     * 查询所有
     * @return T list
     */
    List<T> listAll();
}
