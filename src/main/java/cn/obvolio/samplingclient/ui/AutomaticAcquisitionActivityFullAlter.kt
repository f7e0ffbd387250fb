package cn.obvolio.samplingclient.ui

internal object AutomaticAcquisitionActivityFullAlter : Function0<Unit> {
      /**
       * The body is empty, so invoking this has no effect.
       */
      override fun invoke() {
    }
}
