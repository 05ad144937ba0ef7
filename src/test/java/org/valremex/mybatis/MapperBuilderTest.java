/*
 * Exercises MapperBuilder end to end against an in-memory H2 database in MySQL mode. setUp
 * registers UserMapper, creates t_user with the generated column names and seeds three users. Each
 * test then runs a generated statement and checks the rows through findById or listAll. ids
 * concatenates the ids so that a row set compares as a string, such as "123".
 */
package org.valremex.mybatis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.valremex.common.model.BaseModel;
import org.valremex.mybatis.annotation.Column;
import org.valremex.mybatis.annotation.Delete;
import org.valremex.mybatis.annotation.Hold;
import org.valremex.mybatis.annotation.Id;
import org.valremex.mybatis.annotation.Model;
import org.valremex.mybatis.annotation.Select;
import org.valremex.mybatis.annotation.TableModel;
import org.valremex.mybatis.builder.MapperBuilder;
import org.valremex.mybatis.function.BatchMerge;
import org.valremex.mybatis.function.BatchSave;
import org.valremex.mybatis.function.DeleteAll;
import org.valremex.mybatis.function.DeleteById;
import org.valremex.mybatis.function.DeleteByIds;
import org.valremex.mybatis.function.FindById;
import org.valremex.mybatis.function.ListAll;
import org.valremex.mybatis.function.ListByIds;
import org.valremex.mybatis.function.Merge;
import org.valremex.mybatis.function.Save;
import org.valremex.mybatis.function.Update;

public class MapperBuilderTest {
    public static class Address {
        String city;
        /**
         * Under the Hold prefix this becomes the column home_street_name.
         */
        @Column("street_name") String street;
        String zip;
    }

    /**
     * note is excluded, so t_user needs no note column.
     */
    @Model(table = "t_user", excludeFields = "note")
    public static class User extends BaseModel {
        @Id Long id;
        @Column("user_name") String name;
        /**
         * home's fields become home_city and home_street_name; zip is skipped.
         */
        @Hold(prefix = "home_", excludeFields = "zip") Address home;
        String note;
    }

    @TableModel(User.class)
    public interface UserMapper extends Save<User>, BatchSave<User>, Update<User>, Merge<User>, BatchMerge<User>,
            FindById<User, Long>, ListByIds<User, Long>, ListAll<User>, DeleteById<Long>, DeleteByIds<Long>, DeleteAll {
        /**
         * Generates user_name = #{name} AND home_city IN (a foreach over cities).
         */
        @Select(where = "{name:user_name}", in = "home_city")
        List<User> findByName(@Param("name") String name, @Param("cities") List<String> cities);

        @Delete(where = "{city:home_city}")
        int deleteByCity(@Param("city") String city);
    }

    private SqlSession session;
    private UserMapper mapper;

    @Before
    public void setUp() throws Exception {
        Configuration configuration = new Configuration();
        MapperBuilder.addMapper(configuration, UserMapper.class);
        // An unnamed H2 in-memory URL gives each connection its own database, so every test starts
        // from the same three rows.
        session = new SqlSessionFactoryBuilder().build(configuration)
                .openSession(DriverManager.getConnection("jdbc:h2:mem:;MODE=MySQL"));
        // Column names must match the generated mappings: id, user_name and the two prefixed home
        // columns.
        session.getConnection().createStatement().execute("CREATE TABLE t_user (id BIGINT PRIMARY KEY,"
                + " user_name VARCHAR, home_city VARCHAR, home_street_name VARCHAR)");
        mapper = session.getMapper(UserMapper.class);
        mapper.save(user(1, "ann", "c"));
        mapper.save(user(2, "ann", "d"));
        // User 3 has no home, so both home columns stay null.
        mapper.save(user(3, "bob", null));
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static User user(long id, String name, String city) {
        User user = new User();
        user.id = id;
        user.name = name;
        if (city != null) {
            user.home = new Address();
            user.home.city = city;
            user.home.street = "s" + id;
        }
        return user;
    }

    private static String ids(List<User> users) {
        String ids = "";
        for (User user : users) {
            ids += user.id;
        }
        return ids;
    }

    @Test
    public void saveAndFindById() {
        assertEquals(1, mapper.save(user(4, "cid", "e")));
        User user = mapper.findById(4L);
        assertEquals("cid e s4", user.name + " " + user.home.city + " " + user.home.street);
        // Both home columns of user 3 are null, and home is expected to stay null rather than
        // become an empty Address.
        assertNull(mapper.findById(3L).home);
        // A missing row yields null.
        assertNull(mapper.findById(9L));
    }

    @Test
    public void listAll() {
        assertEquals("123", ids(mapper.listAll()));
    }

    @Test
    public void toStringPrintsFields() {
        // note is excluded from the table yet still appears in the string.
        assertEquals("MapperBuilderTest.User[home=<null>,id=1,name=ann,note=<null>]", user(1, "ann", null).toString());
    }

    @Test
    public void batchSave() {
        assertEquals(2, mapper.batchSave(Arrays.asList(user(4, "cid", "e"), user(5, "dan", null))));
        assertEquals("e", mapper.findById(4L).home.city);
    }

    @Test
    public void updateLeavesNullColumns() {
        // name is null, so user_name keeps ann while home_city becomes e. Then home is null, so
        // the guard skips both home columns and only user_name changes, giving "bob e".
        mapper.update(user(1, null, "e"));
        assertEquals("ann e", mapper.findById(1L).name + " " + mapper.findById(1L).home.city);
        mapper.update(user(1, "bob", null));
        assertEquals("bob e", mapper.findById(1L).name + " " + mapper.findById(1L).home.city);
    }

    @Test
    public void merge() {
        // User 1 exists, so its non-id columns are overwritten, home columns with null; user 4 is
        // new and inserted.
        mapper.merge(user(1, "bob", null));
        mapper.merge(user(4, "cid", "e"));
        assertEquals("bob", mapper.findById(1L).name);
        assertEquals("1234", ids(mapper.listAll()));
    }

    @Test
    public void batchMerge() {
        mapper.batchMerge(Arrays.asList(user(1, "bob", "c"), user(4, "cid", "e")));
        assertEquals("bob", mapper.findById(1L).name);
        assertEquals("1234", ids(mapper.listAll()));
    }

    @Test
    public void findByIds() {
        // The ByIds default puts the key column id into the IN list.
        assertEquals("13", ids(mapper.findByIds(Arrays.asList(1L, 3L))));
    }

    @Test
    public void deleteById() {
        assertEquals(1, mapper.deleteById(2L));
        assertEquals("13", ids(mapper.listAll()));
    }

    @Test
    public void deleteByIds() {
        assertEquals(2, mapper.deleteByIds(Arrays.asList(1L, 2L)));
        assertEquals("3", ids(mapper.listAll()));
    }

    @Test
    public void deleteAll() {
        assertEquals(3, mapper.deleteAll());
        assertEquals("", ids(mapper.listAll()));
    }

    @Test
    public void selectMethod() {
        // ann matches users 1 and 2, but only user 1's city c is in the list.
        assertEquals("1", ids(mapper.findByName("ann", Arrays.asList("c", "e"))));
    }

    @Test
    public void deleteMethod() {
        // Only user 1 lives in c, so users 2 and 3 remain.
        assertEquals(1, mapper.deleteByCity("c"));
        assertEquals("23", ids(mapper.listAll()));
    }
}
