/*
 * Runs inside the container through Arquillian, deploying the archive CreateEmployeeTest builds
 * and reaching EmployeeService through the injected bean. Tests write through saveNew, read back
 * with findById or findByUsername and compare with assertStored. They expect save to insert when
 * the id is 0 and update when it matches a stored row, update to need a stored id, and lookups of
 * absent rows to return null.
 */
package ec.pazmino.example.ejb.lunch.test;

import ec.pazmino.example.ejb.lunch.bean.Employee;
import ec.pazmino.example.ejb.lunch.facade.EmployeeService;

import java.sql.SQLException;

import javax.ejb.EJB;

import org.jboss.arquillian.container.test.api.Deployment;
import org.jboss.arquillian.junit.Arquillian;
import org.jboss.shrinkwrap.api.spec.JavaArchive;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each job of the service through the bean the container injects. The in-memory database lives
 * for the whole run, so every test uses usernames of its own.
 */
@RunWith(Arquillian.class)
public class EmployeeServiceTest {
	@EJB private EmployeeService employeeService;
	
	@Deployment
	public static JavaArchive createTestArchive(){
		return CreateEmployeeTest.createTestArchive();
	}
	
	/**
	 * An id of 0 marks the employee as not yet stored; the returned employee is expected to carry
	 * the id the service assigned.
	 */
	private Employee saveNew(String username, String firstName, String lastName) throws SQLException{
		return employeeService.save(new Employee(0, username, firstName, lastName));
	}
	
	/**
	 * Fails with a message on a null lookup before comparing the id and the three text fields.
	 */
	private void assertStored(Employee expected, Employee stored){
		Assert.assertNotNull("Employee wasn't found. ", stored);
		Assert.assertEquals(expected.getEmployeeId(), stored.getEmployeeId());
		Assert.assertEquals(expected.getUsername(), stored.getUsername());
		Assert.assertEquals(expected.getFirstName(), stored.getFirstName());
		Assert.assertEquals(expected.getLastName(), stored.getLastName());
	}
	
	@Test
	public void saveNewEmployeeIsFoundByIdAndUsername() throws SQLException{
		Employee saved = saveNew("asmith", "Anna", "Smith");
		Assert.assertTrue("Employee id wasn't assigned. ", saved.getEmployeeId() > 0);
		// Built from literals rather than from saved, so a save that altered the values it returns
		// would still be caught.
		assertStored(new Employee(saved.getEmployeeId(), "asmith", "Anna", "Smith"),
				employeeService.findById(saved.getEmployeeId()));
		assertStored(saved, employeeService.findByUsername("asmith"));
	}
	
	@Test
	public void saveWithStoredUsernameFailsAndKeepsRow() throws SQLException{
		Employee saved = saveNew("bjones", "Bob", "Jones");
		try {
			saveNew("bjones", "Other", "Person");
			Assert.fail("A stored username was saved again. ");
		} catch (SQLException e) {
			// The first row must still hold Bob Jones, showing the rejected save changed nothing.
			assertStored(saved, employeeService.findByUsername("bjones"));
		}
	}
	
	@Test
	public void saveWithIdUpdatesAndUpdateRenames() throws SQLException{
		Employee saved = saveNew("cbrown", "Carl", "Brown");
		Employee changed = new Employee(saved.getEmployeeId(), "cbrown", "Charles", "Browne");
		employeeService.save(changed);
		assertStored(changed, employeeService.findById(saved.getEmployeeId()));
		
		changed.setUsername("cbrowne");
		employeeService.update(changed);
		assertStored(changed, employeeService.findByUsername("cbrowne"));
		// The old username must no longer match, showing update changed the row instead of adding
		// one.
		Assert.assertNull(employeeService.findByUsername("cbrown"));
	}
	
	@Test(expected = SQLException.class)
	public void updateWithoutIdFails() throws SQLException{
		employeeService.update(new Employee(0, "dwhite", "Dan", "White"));
	}
	
	@Test
	public void findOfUnknownEmployeeGivesNull() throws SQLException{
		// Long.MAX_VALUE serves as an id far beyond any the saves in this run would be given.
		Assert.assertNull(employeeService.findById(Long.MAX_VALUE));
		Assert.assertNull(employeeService.findByUsername("nobody"));
	}
}
