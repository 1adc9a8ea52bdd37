package seltetro;

import androidx.hilt.work.HiltWorker;

/**
 * This is a class literal, so a wrong or renamed type fails compilation.
 */
@Z.a_2(HiltWorker.class)
public class HiltWorkerMarker {}
