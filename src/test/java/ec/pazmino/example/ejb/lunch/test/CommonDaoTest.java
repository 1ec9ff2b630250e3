package ec.pazmino.example.ejb.lunch.test;

import ec.pazmino.example.ejb.lunch.bean.Employee;
import ec.pazmino.example.ejb.lunch.dao.CommonDao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class CommonDaoTest {
	
	@Test(expected = SQLException.class)
	public void findSingleRowFailsOnManyMatches() throws SQLException{
		Connection connection = DriverManager.getConnection(
				"jdbc:h2:mem:commondao;INIT=RUNSCRIPT FROM 'classpath:employee.sql'");
		try {
			CommonDao dao = new CommonDao(connection);
			Employee twin = new Employee(0, "twin", "Tom", "Twin");
			dao.insert("EMPLOYEE", twin.toMap());
			dao.insert("EMPLOYEE", twin.toMap());
			dao.findSingleRow("EMPLOYEE", "USERNAME=?", "twin");
		} finally {
			connection.close();
		}
	}
}
