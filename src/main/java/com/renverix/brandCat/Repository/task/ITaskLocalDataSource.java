/*
 * An empty interface for task local storage; it declares no methods.
 */
package com.renverix.brandCat.Repository.task;

public interface ITaskLocalDataSource {
}
