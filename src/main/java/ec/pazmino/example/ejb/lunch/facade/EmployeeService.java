/*
 * Local EJB view of the employee operations; every method passes SQLException straight to the
 * caller.
 */
package ec.pazmino.example.ejb.lunch.facade;

import ec.pazmino.example.ejb.lunch.bean.Employee;

import java.sql.SQLException;

import javax.ejb.Local;

@Local
public interface EmployeeService {
	Employee save(Employee employee) throws SQLException;
	Employee update(Employee employee) throws SQLException ;
	Employee findById(long employeeId) throws SQLException ;
    Employee findByUsername(String username) throws SQLException ;
}
