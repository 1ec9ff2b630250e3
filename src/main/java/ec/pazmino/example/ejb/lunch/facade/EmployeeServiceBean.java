/*
 * Stateless session bean that opens one JDBC connection from the lunchDS data source after the
 * container injects it, builds an EmployeeDao on that connection, and delegates each business call
 * to the DAO. The connection stays open for the life of the bean instance and is closed when the
 * container destroys it.
 */
package ec.pazmino.example.ejb.lunch.facade;

import ec.pazmino.example.ejb.lunch.bean.Employee;
import ec.pazmino.example.ejb.lunch.dao.EmployeeDao;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

@Stateless
public class EmployeeServiceBean implements EmployeeService{
	private static Logger log = Logger.getLogger(EmployeeServiceBean.class);
	
	/**
	 * The container injects this before prepareService runs, which needs it to open the
	 * connection.
	 */
	@Resource(mappedName="lunchDS")
	private DataSource dataSource;
	
	private Connection connection;
	private EmployeeDao employeeDao;
	
	/**
	 * Wrapping the failure in EJBException makes it a system exception, so the container discards
	 * this instance instead of keeping one without a DAO.
	 */
	@PostConstruct
	public void prepareService(){
		try {
			connection = dataSource.getConnection();
			employeeDao = new EmployeeDao(connection);
		} catch (SQLException e) {
			// The cause is not logged here; it travels inside the EJBException.
			log.error("Failed to prepare service ");
			throw new EJBException(e);
		}
	}
	
	/**
	 * A failure while closing is logged and swallowed so destruction still completes.
	 */
	@PreDestroy
	public void cleanupService(){
		try {
			employeeDao = null;
			connection.close();
			dataSource = null;
		} catch (SQLException e) {
			log.error("Error while cleaning up service ",e);
		}
	}
	
	/**
	 * Each method relies on employeeDao set in prepareService.
	 */
	@Override
	public Employee save(Employee employee) throws SQLException{
		return employeeDao.save(employee);
	}
	
	@Override
	public Employee update(Employee employee) throws SQLException {
		return employeeDao.update(employee);
	}

	@Override
	public Employee findById(long employeeId) throws SQLException {
		return employeeDao.findById(employeeId);
    }

	@Override
    public Employee findByUsername(String username) throws SQLException {
    	return employeeDao.findByUsername(username);
    }
    
}
