/*
 * Checks two promises of CommonDao on an H2 in-memory database: findSingleRow fails when a query
 * matches more than one row, and it closes the statement it opens. Each test opens its own
 * connection and closes it in finally, and H2 drops an unnamed-delay in-memory database once its
 * last connection closes.
 */
package ec.pazmino.example.ejb.lunch.test;

import ec.pazmino.example.ejb.lunch.bean.Employee;
import ec.pazmino.example.ejb.lunch.dao.CommonDao;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class CommonDaoTest {
	/**
	 * INIT makes H2 run employee.sql from the classpath whenever a connection opens, so the table
	 * exists before the DAO uses it.
	 */
	private static final String URL = "jdbc:h2:mem:commondao;INIT=RUNSCRIPT FROM 'classpath:employee.sql'";
	
	@Test(expected = SQLException.class)
	public void findSingleRowFailsOnManyMatches() throws SQLException{
		Connection connection = DriverManager.getConnection(URL);
		try {
			CommonDao dao = new CommonDao(connection);
			Employee twin = new Employee(0, "twin", "Tom", "Twin");
			dao.insert("EMPLOYEE", twin.toMap());
			// The same map inserted twice leaves two rows with username twin, giving the lookup
			// below two matches.
			dao.insert("EMPLOYEE", twin.toMap());
			dao.findSingleRow("EMPLOYEE", "USERNAME=?", "twin");
		} finally {
			connection.close();
		}
	}
	
	@Test
	public void findSingleRowClosesItsStatement() throws SQLException{
		Connection connection = DriverManager.getConnection(URL);
		List<Statement> statements = new ArrayList<Statement>();
		// The proxy forwards every call to the real connection and records each Statement it
		// returns, prepared ones included, so the test can inspect it after the DAO returns.
		Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Connection.class}, (proxy, method, args) -> {
					Object result = method.invoke(connection, args);
					if (result instanceof Statement) {
						statements.add((Statement) result);
					}
					return result;
				});
		try {
			new CommonDao(watched).findSingleRow("EMPLOYEE", "USERNAME=?", "nobody");
			Assert.assertTrue("Statement left open. ", statements.get(0).isClosed());
		} finally {
			connection.close();
		}
	}
}
