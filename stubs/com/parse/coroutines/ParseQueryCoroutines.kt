// Stand-in for the Parse SDK's coroutines helper on queries: the query's results, found by the
// project's own ParseQueryOperationImpl.
package com.parse.coroutines

import com.parse.ParseObject
import com.parse.ParseQuery

suspend fun <T : ParseObject> ParseQuery<T>.suspendFind(): List<T> = ParseQueryOperationImpl(this).find()
