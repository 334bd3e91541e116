/*
 * Collects vouchers in a list that the constructor creates, so the list is never null, and
 * declares its own nested Voucher type.
 */
package at.apa.pdfwlclient.data.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoucherListData {

    /**
     * There is no setter; getVoucherList returns this same list object, so a caller adding to or
     * clearing it changes this object's contents.
     */
    private List<Voucher> voucherList;

    public VoucherListData() {
        voucherList = new ArrayList<>();
    }

    /**
     * Appends without any check, so null and duplicate vouchers are kept as given, in insertion
     * order.
     */
    public void addVoucher(Voucher voucher) {
        voucherList.add(voucher);
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    @Override
    public String toString() {
        return "VoucherListData{" +
                "voucherList=" + voucherList +
                '}';
    }

    /**
     * A separate type from the top-level Voucher in this package: it has no expiry date and its
     * own MATCHMODE_ALL, so changing one constant leaves the other as it was. Inside this file,
     * the name Voucher means this nested class.
     */
    public static class Voucher {
        public static String MATCHMODE_ALL = "ALL";

        private String name;
        private String code;
        private Date issuesFrom;
        private Date issuesUntil;
        private boolean valid;
        private String mutationMatchMode;

        public static String getMatchmodeAll() {
            return MATCHMODE_ALL;
        }

        public static void setMatchmodeAll(String matchmodeAll) {
            MATCHMODE_ALL = matchmodeAll;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Date getIssuesFrom() {
            return issuesFrom;
        }

        public void setIssuesFrom(Date issuesFrom) {
            this.issuesFrom = issuesFrom;
        }

        public Date getIssuesUntil() {
            return issuesUntil;
        }

        public void setIssuesUntil(Date issuesUntil) {
            this.issuesUntil = issuesUntil;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public String getMutationMatchMode() {
            return mutationMatchMode;
        }

        public void setMutationMatchMode(String mutationMatchMode) {
            this.mutationMatchMode = mutationMatchMode;
        }

        @Override
        public String toString() {
            return "Voucher{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", issuesFrom=" + issuesFrom +
                    ", issuesUntil=" + issuesUntil +
                    ", valid=" + valid +
                    ", mutationMatchMode='" + mutationMatchMode + '\'' +
                    '}';
        }
    }
}
