/*
 * Arquillian integration test that deploys the service interface, bean, DAOs and Employee in a jar
 * together with the lunch-ds.xml data source descriptor, lets the container inject the service,
 * saves a new employee and checks that the database assigned it an id.
 */
package ec.pazmino.example.ejb.lunch.test;

import ec.pazmino.example.ejb.lunch.bean.Employee;
import ec.pazmino.example.ejb.lunch.dao.CommonDao;
import ec.pazmino.example.ejb.lunch.dao.EmployeeDao;
import ec.pazmino.example.ejb.lunch.facade.EmployeeService;
import ec.pazmino.example.ejb.lunch.facade.EmployeeServiceBean;

import java.sql.SQLException;

import javax.ejb.EJB;

import org.apache.log4j.Logger;
import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.JavaArchive;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Arquillian.class)
public class CreateEmployeeTest {
	private static Logger log = Logger.getLogger(CreateEmployeeTest.class);
	
	@EJB private EmployeeService employeeService;
	
	/**
	 * The archive holds only the listed classes, so any class the bean uses at run time must be
	 * added here.
	 */
	@Deployment
	public static JavaArchive createTestArchive(){
		JavaArchive archive = ShrinkWrap.create(JavaArchive.class, "test.jar");
		archive.addClasses(EmployeeService.class, EmployeeServiceBean.class, 
				CommonDao.class, EmployeeDao.class, Employee.class);
		
		// Copies the data source descriptor to the archive root under the same name.
		archive.addAsResource("lunch-ds.xml", "lunch-ds.xml");
		return archive;
	}
	
	@Test
	public void createEmployee() throws SQLException{
		// A null here means the container did not inject the EJB, so later failures would be
		// misleading.
		Assert.assertNotNull("Service wasn't injected. ",employeeService);
		// Prepare data to store
		String username = "jdoe";
		String firstName = "John";
		String lastName = "Doe";
		
		Employee employee = new Employee();
		employee.setUsername(username);
		employee.setFirstName(firstName);
		employee.setLastName(lastName);
		
		// The service returns a fresh Employee carrying the assigned id; the object passed in keeps id
		// 0. Running the test twice with the same username fails with the duplicate check.
		employee = employeeService.save(employee);
		
		// Passes only because save inserts and then re-reads the row by username.
		Assert.assertTrue("Employee id wasn't assigned. ", employee.getEmployeeId() > 0);
		
		log.info("employee id = "+employee.getEmployeeId());
	}
}
