/*
 * Declares an empty class; it holds no fields and defines no methods.
 */
package rmkj.app.dailyshanxi.main.gov.model;

public class AskDepartment {
}
