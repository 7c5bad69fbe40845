/*
 * Describes SQLite table schemas as lists of Column and turns them into CREATE TABLE statements.
 * Columns are made only through factory methods: plain typed columns, an INTEGER autoincrement
 * primary key, or INTEGER foreign keys. A foreign key column holds a ForeignKey naming the target
 * table and column. createTableSql writes all column definitions first and then one FOREIGN KEY
 * clause for each referencing column, because SQLite expects table constraints after the columns.
 */
package de.bellerel.captaincart.app.utilities;

import java.util.ArrayList;

public abstract class DatabaseTable {
	
	public abstract String getCreateStatement();

	public static class ForeignKey {
		private String table;
		private Column column;
		
		private ForeignKey(String table, Column column) {
			this.table = table;
			this.column = column;
		}
		
		public static ForeignKey of(String table, Column column) {
			return new ForeignKey(table, column);
		}
		
		public String getTable() {
			return table;
		}
		
		/**
		 * Returns the name of the referenced column, not the Column object.
		 */
		public String getColumn() {
			return column.getName();
		}
	}
	
	public enum ColumnType {
		TEXT("TEXT"), NUMERIC("NUMERIC"), NONE("NONE"), REAL("REAL"), INTEGER("INTEGER");
		
		private final String sqlName;
		private ColumnType(String sqlName) {
			this.sqlName = sqlName;
		}
		
		/**
		 * This is the SQL type keyword placed after the column name in columnSql.
		 */
		public String toString() {
			return sqlName;
		}
	}
	
	public static class Column {
		private String name;
		private ColumnType type;
		private boolean nullable;
		private boolean primaryKey;
		private ForeignKey reference;
		
		
		private Column(String name, ColumnType type, boolean nullable, boolean primaryKey, ForeignKey reference) {
			this.name = name;
			this.type = type;
			this.nullable = nullable;
			this.primaryKey = primaryKey;
			this.reference = reference;
		}
		
		/**
		 * Columns made this way are NOT NULL and are neither a primary key nor a reference.
		 */
		public static Column createColumn(String name, ColumnType type) {
			return new Column(name, type, false, false, null);
		}
		
		public static Column createColumn(String name, ColumnType type, boolean nullable) {
			return new Column(name, type, nullable, false, null);
		}
		
		/**
		 * Always INTEGER, because SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY.
		 */
		public static Column createPrimaryKey(String name) {
			return new Column(name, ColumnType.INTEGER, false, true, null);
		}
		
		public static Column createForeignKey(String name, ForeignKey reference) {
			return createForeignKey(name, reference, false);
		}
		
		public static Column createForeignKey(String name, ForeignKey reference, boolean nullable) {
			return new Column(name, ColumnType.INTEGER, nullable, false, reference);
		}
		
		public String getName() {
			return name;
		}
		
		public ColumnType getType() {
			return type;
		}
		
		public boolean isPrimaryKey() {
			return primaryKey;
		}
		
		public boolean hasReference() {
			return reference != null;
		}
		
		public boolean isNullable() {
			return nullable;
		}
		
		public ForeignKey getReference() {
			return reference;
		}
	}
	
	/**
	 * For example, createPrimaryKey("_id") gives "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT",
	 * and a nullable TEXT column "name" gives "name TEXT".
	 */
	private static String columnSql(Column column) {
		return 
				column.getName() + " " 
				+ column.getType().toString() 
				+ (column.isNullable() ? "" : " NOT NULL")
				+ (column.isPrimaryKey() ? " PRIMARY KEY AUTOINCREMENT" : "");
	}
	
	/**
	 * For example, a column "area_id" referencing table "areas", column "_id", gives "FOREIGN
	 * KEY(area_id) REFERENCES areas(_id)". Call this only when hasReference() is true.
	 */
	private static String foreignKeySql(Column column) {
		return 
				"FOREIGN KEY(" + column.getName() + ")" + " REFERENCES " 
				+ column.getReference().getTable() + "(" + column.getReference().getColumn() + ")";
	}
	
	protected static String createTableSql(String tableName, ArrayList<Column> columns) {
		String sql = "";
		
		for (Column column : columns) {
			// A comma goes only between definitions. For example, two columns give "a INTEGER NOT
			// NULL, b TEXT".
			sql += (sql.isEmpty() ? "" : ", ") + columnSql(column);
		}
		
		for (Column column : columns) {
			// Each clause starts with ", ", because it always follows the column definitions; with
			// an empty list the result would start with a comma.
			sql += column.hasReference() ? ", " + foreignKeySql(column) : "";
		}
		
		return "CREATE TABLE " + tableName + " (" + sql + ")";
	}
}
