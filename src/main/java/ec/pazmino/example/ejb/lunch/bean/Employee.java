/*
 * Holds one employee row and converts it both ways: toMap produces column-named strings for
 * writing through the DAO layer, and valueOf rebuilds an Employee from a row map read back by
 * column name. The id flows only one way, from the database into the object.
 */
package ec.pazmino.example.ejb.lunch.bean;

import java.util.HashMap;
import java.util.Map;

public class Employee {
	private long employeeId;
	private String username;
	private String firstName;
	private String lastName;
	
	public Employee() {}

	public Employee(long employeeId, String username, String firstName,
			String lastName) {
		super();
		this.employeeId = employeeId;
		this.username = username;
		this.firstName = firstName;
		this.lastName = lastName;
	}
	
	/**
	 * Keys are the EMPLOYEE column names; EMPLOYEE_ID is left out, so an insert never sets it and
	 * an update never changes it.
	 */
	public Map<String,String> toMap(){
		Map<String,String> employee = new HashMap<String, String>();
		employee.put("USERNAME", getUsername());
		employee.put("FIRST_NAME", getFirstName());
		employee.put("LAST_NAME", getLastName());
		return employee;
	}
	
	/**
	 * Expects a row map from a query; EMPLOYEE_ID must hold a Long, because the cast is unboxed
	 * into a long, so a missing value throws NullPointerException and an Integer throws
	 * ClassCastException.
	 */
	public static Employee valueOf(Map<String,Object> employeeMap){
		Employee employee = new Employee();
		employee.setEmployeeId((Long)employeeMap.get("EMPLOYEE_ID"));
		employee.setUsername((String)employeeMap.get("USERNAME"));
		employee.setFirstName((String)employeeMap.get("FIRST_NAME"));
		employee.setLastName((String)employeeMap.get("LAST_NAME"));
		return employee;
	}
	
	public long getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(long employeeId) {
		this.employeeId = employeeId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFirstName() {
		return firstName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
