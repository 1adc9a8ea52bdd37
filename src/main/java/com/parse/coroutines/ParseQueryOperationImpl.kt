/*
 * Adapts a ParseQuery to the ParseQueryOperation interface, with each suspend method delegating
 * straight to the query's matching internal call.
 */
package com.parse.coroutines

import com.parse.ParseObject
import com.parse.ParseQuery

class ParseQueryOperationImpl<T : ParseObject>(
  private val query: ParseQuery<T>
) : ParseQueryOperation<T> {
  override suspend fun find(): List<T> = query.findInternal()
  override suspend fun first(): T = query.firstInternal()
  override suspend fun get(objectId: String): T = query.getInternal(objectId)
  override suspend fun count(): Int = query.countInternal()
}
