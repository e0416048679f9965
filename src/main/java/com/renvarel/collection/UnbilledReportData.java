/*
 * Holds one report row of a route on a date: several counts plus a percentage, all passed in
 * through the constructor and exposed through plain getters and setters with no checks or derived
 * values.
 */
package com.renvarel.collection;

public class UnbilledReportData {

        String date;
        String routeName;
        /**
         * Counts are plain ints with no range checks, so negative values are stored as given.
         */
        int actualCount;

        int provisionalCount;
        int defectiveCount;
        int hlmfCount;
        /**
         * Stored as a whole number exactly as passed; it is never computed from the counts, so it
         * can disagree with them if the caller supplies inconsistent values.
         */
        int actualPercentage;



        /**
         * Argument order is date, route name, then the four counts, then the percentage; swapping
         * two int counts compiles silently.
         */
        public UnbilledReportData(String date, String routeName,int actualCount, int provisionalCount, int defectiveCount, int hlmfCount,int actualPercentage) {

            this.date = date;
            this.routeName = routeName;
            this.actualCount = actualCount;
            this.provisionalCount = provisionalCount;
            this.defectiveCount = defectiveCount;
            this.hlmfCount = hlmfCount;
            this.actualPercentage = actualPercentage;
        }


        public String getRouteName() {
            return routeName;
        }

        public void setRouteName(String routeName) {
            this.routeName = routeName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }


        public int getActualCount() {
            return actualCount;
        }

        public void setActualCount(int actualCount) {
            this.actualCount = actualCount;
        }

        public int getProvisionalCount() {
            return provisionalCount;
        }

        public void setProvisionalCount(int provisionalCount) {
            this.provisionalCount = provisionalCount;
        }

        public int getDefectiveCount() {
            return defectiveCount;
        }

        public void setDefectiveCount(int defectiveCount) {
            this.defectiveCount = defectiveCount;
        }


        public int getHlmfCount() {
            return hlmfCount;
        }

        public void setHlmfCount(int hlmfCount) {
            this.hlmfCount = hlmfCount;
        }

        public int getActualPercentage() {
            return actualPercentage;
        }

        public void setActualPercentage(int actualPercentage) {
            this.actualPercentage = actualPercentage;
        }
}
