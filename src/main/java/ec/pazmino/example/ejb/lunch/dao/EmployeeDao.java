/*
 * Maps Employee objects onto the EMPLOYEE table through CommonDao. save chooses between insert and
 * update by the id, and after an insert it looks the row up again by username to learn the id the
 * database assigned, which is why usernames are checked for duplicates first: a second match would
 * make findSingleRow throw.
 */
package ec.pazmino.example.ejb.lunch.dao;

import ec.pazmino.example.ejb.lunch.bean.Employee;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class EmployeeDao {
	private static final String TABLE = "EMPLOYEE";
	
	private CommonDao dao;
	
	public EmployeeDao(Connection connection) throws SQLException {
		dao = new CommonDao(connection);
	}
	
	public Employee save(Employee employee) throws SQLException{
		// Any positive id counts as an existing row; 0 or below goes on to insert.
		if(employee.getEmployeeId() > 0)
			return update(employee);
		String username = employee.getUsername();
		if(findByUsername(username) != null)
			throw new SQLException("Username "+employee.getUsername()+" is already asigned.");
		dao.insert(TABLE, employee.toMap());
		// Returns the re-read row, not the argument, so the caller gets the assigned id.
		return findByUsername(username);
	}
	
	public Employee update(Employee employee) throws SQLException{
		// Only an id of exactly 0 is rejected here.
		if(employee.getEmployeeId() == 0)
			throw new SQLException("Update operation cannot be performed without an employee id.");
		// Returns the same object it was given, whether or not any row matched the id.
		dao.update(TABLE, employee.toMap(), "EMPLOYEE_ID=?", String.valueOf(employee.getEmployeeId()));
		return employee;
	}
	
	public Employee findById(long employeeId) throws SQLException {
		Map<String,Object> row = dao.findSingleRow(TABLE, "EMPLOYEE_ID=?",String.valueOf(employeeId));
		if(row == null)
			return null;
		return Employee.valueOf(row);
    }
    
    public Employee findByUsername(String username) throws SQLException {
    	// String.valueOf turns a null username into the text "null" before binding.
    	Map<String,Object> row = dao.findSingleRow(TABLE, "USERNAME=?",String.valueOf(username));
		if(row == null)
			return null;
		return Employee.valueOf(row);
    }
}
