-- The app's backend database, stand-in for the remote MySQL server (H2 in MySQL mode): the tables
-- the commands in commands.properties use, and a few rows of reference data. No users: the app
-- registers them. Dates are unix seconds.
CREATE TABLE settings (id INT PRIMARY KEY, contact_us_url VARCHAR(255) NOT NULL, terms_policy_url VARCHAR(255) NOT NULL);
INSERT INTO settings VALUES (1, 'http://127.0.0.1/contact-us', 'http://127.0.0.1/terms-policy');

CREATE TABLE cities (id INT PRIMARY KEY, name VARCHAR(60) NOT NULL);
INSERT INTO cities VALUES (1, 'Lagos'), (2, 'Abuja');
CREATE TABLE genders (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL);
INSERT INTO genders VALUES (1, 'Male'), (2, 'Female');
CREATE TABLE categories (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL);
INSERT INTO categories VALUES (1, 'Adult'), (2, 'Student'), (3, 'Senior Citizen');
CREATE TABLE languages (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL);
INSERT INTO languages VALUES (1, 'English'), (2, 'Hausa'), (3, 'Igbo'), (4, 'Yoruba'), (5, 'French');

CREATE TABLE routes (id INT PRIMARY KEY, city_id INT NOT NULL, name VARCHAR(60) NOT NULL, number VARCHAR(10) NOT NULL, colour VARCHAR(20) NOT NULL);
INSERT INTO routes VALUES (1, 1, 'Ikeja - CMS', 'R1', 'Red'), (2, 1, 'Oshodi - Ikoyi', 'R2', 'Blue'),
  (3, 1, 'Yaba - Ajah', 'R3', 'Green'), (4, 2, 'Wuse - Garki', 'A1', 'Orange');
CREATE TABLE bus_stops (id INT PRIMARY KEY, route_id INT NOT NULL, name VARCHAR(60) NOT NULL, number VARCHAR(10) NOT NULL,
  lat DOUBLE NOT NULL, lng DOUBLE NOT NULL, order_index INT NOT NULL);
INSERT INTO bus_stops VALUES
  (1, 1, 'Ikeja Along', 'S101', 6.6018, 3.3515, 1), (2, 1, 'Maryland', 'S102', 6.5710, 3.3670, 2),
  (3, 1, 'Ojuelegba', 'S103', 6.5095, 3.3633, 3), (4, 1, 'CMS', 'S104', 6.4541, 3.3947, 4),
  (5, 2, 'Oshodi', 'S201', 6.5568, 3.3436, 1), (6, 2, 'Obalende', 'S203', 6.4500, 3.4000, 3),
  (7, 2, 'Ikoyi', 'S204', 6.4474, 3.4346, 4), (8, 2, 'Ilupeju', 'S202', 6.5530, 3.3567, 2),
  (9, 3, 'Yaba', 'S301', 6.5095, 3.3711, 1), (10, 3, 'Lekki Phase 1', 'S302', 6.4478, 3.4723, 2),
  (11, 3, 'Ajah', 'S303', 6.4698, 3.5852, 3),
  (12, 4, 'Wuse Market', 'A101', 9.0765, 7.4700, 1), (13, 4, 'Garki', 'A102', 9.0300, 7.4890, 2);

CREATE TABLE agents (id INT PRIMARY KEY, city_id INT NOT NULL, name VARCHAR(60) NOT NULL, address VARCHAR(120) NOT NULL,
  email VARCHAR(100) NOT NULL, phone VARCHAR(30) NOT NULL, lat DOUBLE NOT NULL, lng DOUBLE NOT NULL);
INSERT INTO agents VALUES
  (1, 1, 'Ikeja Ticket Point', '12 Obafemi Awolowo Way, Ikeja', 'ikeja@agents.example', '+2348010000001', 6.6000, 3.3500),
  (2, 1, 'Yaba Card Centre', '5 Herbert Macaulay Way, Yaba', 'yaba@agents.example', '+2348010000002', 6.5080, 3.3790),
  (3, 1, 'Lekki Kiosk', 'Admiralty Way, Lekki Phase 1', 'lekki@agents.example', '+2348010000003', 6.4470, 3.4720),
  (4, 2, 'Wuse Agent', 'Aminu Kano Crescent, Wuse 2', 'wuse@agents.example', '+2348010000004', 9.0790, 7.4800);
CREATE TABLE stations (id INT PRIMARY KEY, city_id INT NOT NULL, name VARCHAR(60) NOT NULL, address VARCHAR(120) NOT NULL,
  email VARCHAR(100) NOT NULL, phone VARCHAR(30) NOT NULL, energy VARCHAR(20) NOT NULL, lat DOUBLE NOT NULL, lng DOUBLE NOT NULL);
INSERT INTO stations VALUES
  (1, 1, 'Ikeja Charging Hub', '1 Mobolaji Bank Anthony Way, Ikeja', 'ikeja@stations.example', '+2348020000001', 'Pure EV', 6.5900, 3.3550),
  (2, 1, 'Oshodi Interchange', 'Oshodi Transport Interchange', 'oshodi@stations.example', '+2348020000002', 'Hybrid', 6.5560, 3.3440),
  (3, 1, 'CMS Terminal', 'Marina Road, Lagos Island', 'cms@stations.example', '+2348020000003', 'Pure EV', 6.4530, 3.3950),
  (4, 2, 'Garki Station', 'Area 11, Garki', 'garki@stations.example', '+2348020000004', 'Hybrid', 9.0310, 7.4880);

CREATE TABLE unit_packages (id INT PRIMARY KEY, city_id INT NOT NULL, name VARCHAR(60) NOT NULL, unit INT NOT NULL,
  amount DOUBLE NOT NULL, discount DOUBLE NOT NULL);
INSERT INTO unit_packages VALUES (1, 1, '10 Units', 10, 1000, 0), (2, 1, '25 Units', 25, 2400, 4),
  (3, 1, '50 Units', 50, 4500, 10), (4, 2, '10 Units', 10, 1200, 0);
CREATE TABLE bundle_packages (id INT PRIMARY KEY, city_id INT NOT NULL, name VARCHAR(60) NOT NULL, code VARCHAR(20) NOT NULL,
  cost DOUBLE NOT NULL);
INSERT INTO bundle_packages VALUES (1, 1, 'Weekly Bundle', 'WEEKLY', 5000), (2, 1, 'Monthly Bundle', 'MONTHLY', 18000),
  (3, 2, 'Weekly Bundle', 'WEEKLY', 6000);

CREATE TABLE users (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(100) NOT NULL DEFAULT '',
  phone VARCHAR(30) NOT NULL DEFAULT '', email VARCHAR(150) NOT NULL UNIQUE, password VARCHAR(255) NOT NULL DEFAULT '',
  gender INT NOT NULL DEFAULT 0, category INT NOT NULL DEFAULT 0, card_no VARCHAR(20) NOT NULL DEFAULT '',
  discount DOUBLE NOT NULL DEFAULT 0, language_id INT NOT NULL DEFAULT 1, city_id INT NOT NULL DEFAULT 1,
  date_created INT NOT NULL DEFAULT 0, last_updated INT NOT NULL DEFAULT 0, status INT NOT NULL DEFAULT 1,
  card_expiry_date INT NOT NULL DEFAULT 0, unit_balance INT NOT NULL DEFAULT 0, card_code VARCHAR(64) NOT NULL DEFAULT '',
  bundle VARCHAR(60) NOT NULL DEFAULT '', otp_code VARCHAR(255) NOT NULL DEFAULT '', paused INT NOT NULL DEFAULT 0,
  paused_date INT NOT NULL DEFAULT 0, days_left INT NOT NULL DEFAULT 0, resumed_date INT NOT NULL DEFAULT 0,
  no_times_paused INT NOT NULL DEFAULT 0, route VARCHAR(60) NOT NULL DEFAULT '');

-- Orders from /paymentlink; nothing pays them (the checkout page is a stand-in).
CREATE TABLE orders (reference VARCHAR(40) PRIMARY KEY, email VARCHAR(150) NOT NULL, user_id INT NOT NULL DEFAULT 0,
  amount DOUBLE NOT NULL, package_id INT NOT NULL DEFAULT 0, code VARCHAR(60) NOT NULL DEFAULT '',
  units INT NOT NULL DEFAULT 0, route_id INT NOT NULL DEFAULT 0, is_bundle BOOLEAN NOT NULL DEFAULT FALSE,
  status VARCHAR(20) NOT NULL DEFAULT 'unpaid', date_created INT NOT NULL DEFAULT 0);
