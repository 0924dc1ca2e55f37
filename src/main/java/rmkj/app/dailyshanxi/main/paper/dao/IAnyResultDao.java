/*
 * Declares the lookup of an issue's zip size details as an AnyResult.
 */
package rmkj.app.dailyshanxi.main.paper.dao;

import rmkj.app.dailyshanxi.main.paper.model.AnyResult;
import rmkj.app.dailyshanxi.main.paper.model.Paper;

public interface IAnyResultDao {
	public AnyResult zipSize(Paper paper);
}
