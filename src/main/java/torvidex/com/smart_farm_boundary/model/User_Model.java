/*
 * Holds one user's first name, last name, e-mail id and password as User_Database reads and writes
 * them; every field starts null.
 */
package torvidex.com.smart_farm_boundary.model;

public class User_Model {

	private String f_name, l_name, email_id, password;

	public String getF_name() {
		return f_name;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}

	public String getL_name() {
		return l_name;
	}

	public void setL_name(String l_name) {
		this.l_name = l_name;
	}

	public String getEmailId() {
		return email_id;
	}

	public void setEmailId(String email_id) {
		this.email_id = email_id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
