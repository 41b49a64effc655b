package webservice;

public interface ProgressCallback {

    void onProgress(Progress progress);

    /**
     * Progress as total and done; the managers pass (100, percent * 100).
     */
    class Progress {
        public final long total;
        public final int done;

        public Progress(long total, int done) {
            this.total = total;
            this.done = done;
        }
    }
}
