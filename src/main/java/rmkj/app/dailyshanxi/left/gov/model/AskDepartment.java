/*
 * Declares an empty model class with no fields or methods.
 */
package rmkj.app.dailyshanxi.left.gov.model;

public class AskDepartment {
}
