/*
 * Registers @HiltWorker as an annotation producing Hilt root generation input.
 */
package seltetro;

import androidx.hilt.work.HiltWorker;

@dagger.hilt.internal.generatesrootinput.GeneratesRootInputPropagatedData(HiltWorker.class)
public class HiltWorkerMarker {}
